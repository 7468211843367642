/*
 * Connects the step 4 buttons to AddDoorKeeperStep4Fragment: btn_error calls onErrorClick and
 * btn_ok calls onOkClick. The constructor fails if either view is missing. unbind() removes both
 * listeners, clears the references and throws if the bindings were already cleared.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperStep4Fragment_ViewBinding implements Unbinder {
  private AddDoorKeeperStep4Fragment target;

  private View btnErrorView;

  private View btnOkView;

  public AddDoorKeeperStep4Fragment_ViewBinding(AddDoorKeeperStep4Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_error, "method 'onErrorClick'");
    btnErrorView = view;
    // The debouncing listener turns rapid repeat taps into one call, so a double tap does not
    // start the error screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnErrorView.setOnClickListener(null);
    btnErrorView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
