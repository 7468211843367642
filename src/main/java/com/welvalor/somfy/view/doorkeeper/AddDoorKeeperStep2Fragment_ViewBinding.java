/*
 * Connects the two clickable views of the step 2 layout to AddDoorKeeperStep2Fragment. The
 * add-gateway button calls onAddGatewayClick and the no-gateway text calls openShop. The
 * constructor fails if either view is missing. unbind() detaches both listeners, drops every
 * reference and throws if it is called a second time.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperStep2Fragment_ViewBinding implements Unbinder {
  private AddDoorKeeperStep2Fragment target;

  private View btnAddGatewayView;

  private View noSomfyGatewayTextView;

  public AddDoorKeeperStep2Fragment_ViewBinding(AddDoorKeeperStep2Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_gateway, "method 'onAddGatewayClick'");
    btnAddGatewayView = view;
    // The debouncing listener collapses rapid repeat taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddGatewayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noSomfyGatewayText, "method 'openShop'");
    noSomfyGatewayTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShop();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnAddGatewayView.setOnClickListener(null);
    btnAddGatewayView = null;
    noSomfyGatewayTextView.setOnClickListener(null);
    noSomfyGatewayTextView = null;
  }
}
