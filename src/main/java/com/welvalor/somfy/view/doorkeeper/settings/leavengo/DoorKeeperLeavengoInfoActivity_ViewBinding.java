/*
 * Binds the info activity's toolbar field from a root view and clears it in unbind, which throws
 * if called a second time.
 */
package com.welvalor.somfy.view.doorkeeper.settings.leavengo;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class DoorKeeperLeavengoInfoActivity_ViewBinding implements Unbinder {
  private DoorKeeperLeavengoInfoActivity target;

  /**
   * Uses the window's decor view as root, so the content view must be set before binding.
   */
  public DoorKeeperLeavengoInfoActivity_ViewBinding(DoorKeeperLeavengoInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoorKeeperLeavengoInfoActivity_ViewBinding(DoorKeeperLeavengoInfoActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DoorKeeperLeavengoInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
