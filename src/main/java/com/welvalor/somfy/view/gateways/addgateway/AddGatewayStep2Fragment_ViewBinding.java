/*
 * Connects AddGatewayStep2Fragment's @BindView fields and @OnClick methods to the views of its
 * inflated layout, and undoes that in unbind. The constructor looks up each required view, casts
 * it to the field's type and assigns it; for the continue and retry buttons it also installs click
 * listeners that call connectToGateway and retyrScanWifi. Those two views are kept in fields so
 * that unbind can remove their listeners, and unbind can run only once per binding.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddGatewayStep2Fragment_ViewBinding implements Unbinder {
  private AddGatewayStep2Fragment target;

  /**
   * Holds the continue button view so unbind can remove its click listener.
   */
  private View view2131296533;

  /**
   * Holds the retry button view so unbind can remove its click listener.
   */
  private View view2131297101;

  /**
   * Each required lookup throws if the layout has no view with that id, and the text passed in
   * names the field or method shown in that error.
   */
  @UiThread
  public AddGatewayStep2Fragment_ViewBinding(final AddGatewayStep2Fragment target, View source) {
    this.target = target;

    View view;
    target.addGatewayTitle = Utils.findRequiredViewAsType(source, R.id.addGatewayTitle, "field 'addGatewayTitle'", TextView.class);
    target.addGatewayHelp = Utils.findRequiredViewAsType(source, R.id.addGatewayHelp, "field 'addGatewayHelp'", TextView.class);
    target.wifiList = Utils.findRequiredViewAsType(source, R.id.wifiList, "field 'wifiList'", ListView.class);
    target.loadingWifi = Utils.findRequiredViewAsType(source, R.id.loadingWifi, "field 'loadingWifi'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'connectToGateway'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", Button.class);
    view2131296533 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // connectToGateway once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectToGateway();
      }
    });
    view = Utils.findRequiredView(source, R.id.retyrWifi, "field 'retyrWifi' and method 'retyrScanWifi'");
    target.retyrWifi = Utils.castView(view, R.id.retyrWifi, "field 'retyrWifi'", Button.class);
    view2131297101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retyrScanWifi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target field is cleared before anything else, so a second call to unbind hits the null
    // check and throws.
    AddGatewayStep2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields keeps it from holding views of a layout that has been
    // torn down.
    target.addGatewayTitle = null;
    target.addGatewayHelp = null;
    target.wifiList = null;
    target.loadingWifi = null;
    target.continueButton = null;
    target.retyrWifi = null;

    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131297101.setOnClickListener(null);
    view2131297101 = null;
  }
}
