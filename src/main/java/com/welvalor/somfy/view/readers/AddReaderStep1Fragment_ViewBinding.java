/*
 * Wires the three clickable views of the step-one layout to the fragment's cancel, next and
 * openShop methods, and undoes that wiring on unbind. Each view must exist in the source view, or
 * findRequiredView fails. DebouncingOnClickListener filters a rapid repeat click, so a double tap
 * does not fire a handler twice.
 */
package com.welvalor.somfy.view.readers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddReaderStep1Fragment_ViewBinding implements Unbinder {
  private AddReaderStep1Fragment target;

  /**
   * Each view is kept so unbind can remove its listener.
   */
  private View noButtonView;

  private View yesButtonView;

  private View noSomfyReaderTextView;

  public AddReaderStep1Fragment_ViewBinding(final AddReaderStep1Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.noButton, "method 'cancel'");
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'next'");
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.noSomfyReaderText, "method 'openShop'");
    noSomfyReaderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openShop();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the fragment, which each listener captured.
    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noSomfyReaderTextView.setOnClickListener(null);
    noSomfyReaderTextView = null;
  }
}
