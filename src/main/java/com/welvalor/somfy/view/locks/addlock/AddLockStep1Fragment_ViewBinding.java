/*
 * Wires the first add-lock step's yes and no buttons to the fragment's nextStep and cancelAddLock
 * through ButterKnife's debouncing click listeners, which ignore a click that follows another too
 * closely.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddLockStep1Fragment_ViewBinding implements Unbinder {
  private AddLockStep1Fragment target;

  private View yesButtonView;

  private View noButtonView;

  /**
   * Both buttons are required views; the message names the bound method so a missing id points at
   * the failing binding.
   */
  public AddLockStep1Fragment_ViewBinding(final AddLockStep1Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'nextStep'");
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.noButton, "method 'cancelAddLock'");
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelAddLock();
      }
    });
  }

  @Override
  public void unbind() {
    // Clears both listeners so the buttons stop referring to the fragment; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}
