/*
 * Binds the activity's toolbar, list, two progress bars and sync layout by id, and clears them
 * again. The one-argument constructor searches from the window's decor view, so it is usable only
 * once the content view has been set. unbind nulls the five fields and the target, and a second
 * call throws.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AdvancedOptionsLockActivity_ViewBinding implements Unbinder {
  private AdvancedOptionsLockActivity target;

  public AdvancedOptionsLockActivity_ViewBinding(AdvancedOptionsLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvancedOptionsLockActivity_ViewBinding(AdvancedOptionsLockActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or its view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.actionLayoutSync = Utils.findRequiredViewAsType(source, R.id.actionLayoutSync, "field 'actionLayoutSync'", RelativeLayout.class);
    target.loadingSyncViewOverlay = Utils.findRequiredViewAsType(source, R.id.loadingSyncViewOverlay, "field 'loadingSyncViewOverlay'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AdvancedOptionsLockActivity target = this.target;
    // Guards against a double unbind; the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listview = null;
    target.loadingView = null;
    target.actionLayoutSync = null;
    target.loadingSyncViewOverlay = null;
  }
}
