/*
 * Wires the fragment's annotated view fields and its add-gateway click to the inflated layout, and
 * undoes this in unbind. The constructor looks up each view by id and type and fails if one is
 * missing or of the wrong type. It stores the views straight into the fragment's package-private
 * fields and keeps the add button so its listener can be removed later.
 */
package com.welvalor.somfy.view.gateways;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class GatewaysFragment_ViewBinding implements Unbinder {
  private GatewaysFragment target;

  private View viewFabAddGateway;

  @UiThread
  public GatewaysFragment_ViewBinding(final GatewaysFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.emptyListIcon = Utils.findRequiredViewAsType(source, R.id.emptyListIcon, "field 'emptyListIcon'", ImageView.class);
    target.emptyListText = Utils.findRequiredViewAsType(source, R.id.emptyListText, "field 'emptyListText'", TextView.class);
    target.tutorialLink = Utils.findRequiredViewAsType(source, R.id.tutorialLink, "field 'tutorialLink'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fabAddGateway, "method 'addGateway'");
    viewFabAddGateway = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // calls addGateway once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGateway();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewaysFragment target = this.target;
    // A second unbind throws, because target is cleared on the first. The fragment's view fields
    // and the button's listener are then nulled, so neither the fragment nor this binding holds
    // the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyList = null;
    target.emptyListIcon = null;
    target.emptyListText = null;
    target.tutorialLink = null;
    target.loadingView = null;

    viewFabAddGateway.setOnClickListener(null);
    viewFabAddGateway = null;
  }
}
