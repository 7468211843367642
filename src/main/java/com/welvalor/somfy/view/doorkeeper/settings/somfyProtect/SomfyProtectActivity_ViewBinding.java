/*
 * Connects SomfyProtectActivity to its layout. It looks up each required view by id, stores it in
 * the activity's matching field and attaches click listeners that call the activity's handlers.
 * Views that only have a handler and no field are kept here, so that unbind can detach their
 * listeners. unbind clears the activity's fields and every listener, and may be called only once.
 */
package com.welvalor.somfy.view.doorkeeper.settings.somfyProtect;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class SomfyProtectActivity_ViewBinding implements Unbinder {
  private SomfyProtectActivity target;

  /**
   * Each of these keeps a view that got a click listener, so unbind can remove it; the link cell
   * and the disconnect button have no field in the activity.
   */
  private View autoArmedSwitchView;

  private View autoDisarmedSwitchView;

  private View discoverButtonView;

  private View linkCellView;

  private View disconnectButtonView;

  @UiThread
  public SomfyProtectActivity_ViewBinding(SomfyProtectActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SomfyProtectActivity_ViewBinding(final SomfyProtectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noLinkView = Utils.findRequiredViewAsType(source, R.id.somfyProtectNoLinkView, "field 'noLinkView'", ScrollView.class);
    target.linkView = Utils.findRequiredViewAsType(source, R.id.somfyProtectLinkView, "field 'linkView'", ScrollView.class);
    // Looked up once and used for both the field and the click handler, so the switch field and
    // its listener are on the same view.
    view = Utils.findRequiredView(source, R.id.autoArmedSwitch, "field 'autoArmedSwitch' and method 'onClickAutoArmed'");
    target.autoArmedSwitch = Utils.castView(view, R.id.autoArmedSwitch, "field 'autoArmedSwitch'", SwitchCompat.class);
    autoArmedSwitchView = view;
    // Clicks go through a debouncing listener, which passes on one click among several that arrive
    // at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoArmed(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.autoDisarmedSwitch, "field 'autoDisarmedSwitch' and method 'onClickAutoDisarmed'");
    target.autoDisarmedSwitch = Utils.castView(view, R.id.autoDisarmedSwitch, "field 'autoDisarmedSwitch'", SwitchCompat.class);
    autoDisarmedSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoDisarmed(v);
      }
    });
    target.protectSitesLayout = Utils.findRequiredViewAsType(source, R.id.protectSitesLayout, "field 'protectSitesLayout'", LinearLayout.class);
    target.layoutSitesCell = Utils.findRequiredViewAsType(source, R.id.layoutSitesCell, "field 'layoutSitesCell'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.discoverButton, "field 'discoverButton' and method 'onClickDiscover'");
    target.discoverButton = Utils.castView(view, R.id.discoverButton, "field 'discoverButton'", Button.class);
    discoverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDiscover(v);
      }
    });
    // somfyProtectCell is required even though the activity has no field for it, so a layout
    // without it fails here.
    view = Utils.findRequiredView(source, R.id.somfyProtectCell, "method 'onClickLink'");
    linkCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLink(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.disconnectProtectButton, "method 'onClickDisconnectProtect'");
    disconnectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDisconnectProtect(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SomfyProtectActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity.
    this.target = null;

    target.toolbar = null;
    target.noLinkView = null;
    target.linkView = null;
    target.autoArmedSwitch = null;
    target.autoDisarmedSwitch = null;
    target.protectSitesLayout = null;
    target.layoutSitesCell = null;
    target.discoverButton = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    autoArmedSwitchView.setOnClickListener(null);
    autoArmedSwitchView = null;
    autoDisarmedSwitchView.setOnClickListener(null);
    autoDisarmedSwitchView = null;
    discoverButtonView.setOnClickListener(null);
    discoverButtonView = null;
    linkCellView.setOnClickListener(null);
    linkCellView = null;
    disconnectButtonView.setOnClickListener(null);
    disconnectButtonView = null;
  }
}
