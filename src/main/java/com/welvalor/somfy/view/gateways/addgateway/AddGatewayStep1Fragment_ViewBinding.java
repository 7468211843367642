/*
 * Attaches debounced click listeners to an AddGatewayStep1Fragment's view: the continue button
 * calls nextStep and the shop text calls openShop. Each view is kept so unbind can remove its
 * listener. Both views are required, so a layout missing either one fails while binding. unbind
 * may run only once.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddGatewayStep1Fragment_ViewBinding implements Unbinder {
  private AddGatewayStep1Fragment target;

  private View view7f080183;

  private View view7f0800df;

  public AddGatewayStep1Fragment_ViewBinding(final AddGatewayStep1Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.continueButton, "method 'nextStep'");
    view7f080183 = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has handled
    // the first one, so a quick double tap does not move to step two twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.noSomfyGatewayText, "method 'openShop'");
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openShop();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080183.setOnClickListener(null);
    view7f080183 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
  }
}
