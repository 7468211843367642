/*
 * Connects three tappable views of an AddReaderStep3Fragment, the no button, the yes button and
 * the shop text, to its cancel, next and openShop methods through debouncing click listeners. Each
 * view is kept in a field so unbind can remove its listener. Construction binds; unbind may then
 * be called only once, and it clears the target and all three views.
 */
package com.welvalor.somfy.view.readers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddReaderStep3Fragment_ViewBinding implements Unbinder {
  private AddReaderStep3Fragment target;

  private View view;

  private View view2;

  private View view3;

  public AddReaderStep3Fragment_ViewBinding(final AddReaderStep3Fragment target, View source) {
    this.target = target;

    // This local view shadows the field of the same name, so the first button is stored through
    // this.view.
    View view;
    view = Utils.findRequiredView(source, R.id.noButton, "method 'cancel'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'next'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.noSomfyKeypadText, "method 'openShop'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openShop();
      }
    });
  }

  @Override
  public void unbind() {
    AddReaderStep3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
