/*
 * Connects the final calibration slide's finish and install-reader buttons to its click methods,
 * and detaches them on unbind. No fields of the slide are assigned; the two buttons are kept only
 * so their listeners can be removed.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class TutorialCalibrationCustomSlide3_ViewBinding implements Unbinder {
  private TutorialCalibrationCustomSlide3 target;

  private View view7f0901a8;

  private View view7f09020b;

  @UiThread
  public TutorialCalibrationCustomSlide3_ViewBinding(final TutorialCalibrationCustomSlide3 target,
      View source) {
    this.target = target;

    View view;
    // Both buttons must exist in the source view, or the lookup throws.
    view = Utils.findRequiredView(source, R.id.finishButton, "method 'finishTutorial'");
    view7f0901a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.installReaderButton, "method 'installReader'");
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installReader();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialCalibrationCustomSlide3 target = this.target;
    // Calling unbind a second time throws. Each stored view loses its listener before the
    // reference is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
  }
}
