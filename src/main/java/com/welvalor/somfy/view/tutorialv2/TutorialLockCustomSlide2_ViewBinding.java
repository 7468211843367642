/*
 * Binds the three chooser buttons of TutorialLockCustomSlide2 to otherConfiguration, crutchPlate
 * and rosette, and unbinds them.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class TutorialLockCustomSlide2_ViewBinding implements Unbinder {
  private TutorialLockCustomSlide2 target;

  /**
   * Each button view is held so unbind can detach its listener and drop the reference.
   */
  private View otherConfigurationButton;

  private View crutchPlateButton;

  private View rosetteButton;

  public TutorialLockCustomSlide2_ViewBinding(final TutorialLockCustomSlide2 target,
      View source) {
    this.target = target;

    View view;
    // A missing view for any of the three ids throws here, with the method name in the message.
    view = Utils.findRequiredView(source, R.id.otherConfigurationButton, "method 'otherConfiguration'");
    otherConfigurationButton = view;
    // Debouncing ignores a second tap delivered before the first is handled, so one press jumps
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherConfiguration();
      }
    });
    view = Utils.findRequiredView(source, R.id.crutchPlateButton, "method 'crutchPlate'");
    crutchPlateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crutchPlate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rosetteButton, "method 'rosette'");
    rosetteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rosette();
      }
    });
  }

  @Override
  public void unbind() {
    // Only one unbind is allowed; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed so the buttons no longer call into the slide after unbinding.
    otherConfigurationButton.setOnClickListener(null);
    otherConfigurationButton = null;
    crutchPlateButton.setOnClickListener(null);
    crutchPlateButton = null;
    rosetteButton.setOnClickListener(null);
    rosetteButton = null;
  }
}
