/*
 * Binds GatewayActivity's toolbar, serial text, loading layout and delete button to its fields,
 * and sends delete-button clicks to deleteGatewayAction(). The constructor throws right away if a
 * required view id is absent or has the wrong type. unbind() nulls those fields, removes the click
 * listener, and throws if called a second time.
 */
package com.welvalor.somfy.view.gateways.detailgateway;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class GatewayActivity_ViewBinding implements Unbinder {
  private GatewayActivity target;

  /**
   * Held so that unbind() can take the listener off the bound button.
   */
  private View view7f090147;

  public GatewayActivity_ViewBinding(GatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GatewayActivity_ViewBinding(final GatewayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.serialText = Utils.findRequiredViewAsType(source, R.id.serialText, "field 'serialText'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    // The button is looked up once and then used both for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.deleteGatewayButton, "field 'deleteGatewayButton' and method 'deleteGatewayAction'");
    target.deleteGatewayButton = Utils.castView(view, R.id.deleteGatewayButton, "field 'deleteGatewayButton'", Button.class);
    view7f090147 = view;
    // A debounced listener keeps a fast double tap from opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteGatewayAction();
      }
    });
  }

  @Override
  public void unbind() {
    GatewayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the binding counts as released even though the
    // fields are nulled afterwards.
    this.target = null;

    target.toolbar = null;
    target.serialText = null;
    target.loadingLayout = null;
    target.deleteGatewayButton = null;

    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
