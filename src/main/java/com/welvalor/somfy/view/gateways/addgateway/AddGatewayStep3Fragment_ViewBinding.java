/*
 * Connects the step-3 continue button to AddGatewayStep3Fragment.continueStep4 through a
 * debouncing click listener, and removes that listener on unbind; no view fields are assigned.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddGatewayStep3Fragment_ViewBinding implements Unbinder {
  private AddGatewayStep3Fragment target;

  private View view2131296533;

  @UiThread
  public AddGatewayStep3Fragment_ViewBinding(final AddGatewayStep3Fragment target, View source) {
    this.target = target;

    View view;
    // The error text names only the method, because no field of the fragment is bound to this
    // view.
    view = Utils.findRequiredView(source, R.id.continueButton, "method 'continueStep4'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueStep4();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
