/*
 * Wires the two buttons of TutorialCalibrationDoorkeeperCustomSlide6 to goToNoHandle and
 * goToHandle, and detaches them on unbind.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class TutorialCalibrationDoorkeeperCustomSlide6_ViewBinding implements Unbinder {
  private TutorialCalibrationDoorkeeperCustomSlide6 target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View noHandleButton;

  private View handleButton;

  public TutorialCalibrationDoorkeeperCustomSlide6_ViewBinding(
      final TutorialCalibrationDoorkeeperCustomSlide6 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_handle_button, "method 'goToNoHandle'");
    noHandleButton = view;
    // Butter Knife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled, so a double tap navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNoHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.handle_button, "method 'goToHandle'");
    handleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHandle();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws; target is cleared first so the check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    noHandleButton.setOnClickListener(null);
    noHandleButton = null;
    handleButton.setOnClickListener(null);
    handleButton = null;
  }
}
