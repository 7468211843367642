/*
 * Connects DoorKeeperLockStateActivity to its layout. It finds the toolbar and the locking switch
 * in a root view, stores them in the activity's fields, and routes clicks on the switch to
 * setSwitchLocking. unbind undoes this and may run only once.
 */
package com.welvalor.somfy.view.doorkeeper.settings.locking;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class DoorKeeperLockStateActivity_ViewBinding implements Unbinder {
  private DoorKeeperLockStateActivity target;

  private View view7f0903c8;

  public DoorKeeperLockStateActivity_ViewBinding(DoorKeeperLockStateActivity target) {
    // Uses the window's decor view as the root, so both ids are looked up anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public DoorKeeperLockStateActivity_ViewBinding(final DoorKeeperLockStateActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws if the switch id is absent. The description text names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.switchLocking, "field 'switchLocking' and method 'setSwitchLocking'");
    target.switchLocking = Utils.castView(view, R.id.switchLocking, "field 'switchLocking'", SwitchCompat.class);
    // Kept so that unbind can remove the click listener it sets here.
    view7f0903c8 = view;
    // Debouncing filters out rapid repeat clicks before they reach setSwitchLocking.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSwitchLocking();
      }
    });
  }

  @Override
  public void unbind() {
    DoorKeeperLockStateActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.switchLocking = null;

    // Detaches the listener so the view no longer holds a reference to the activity.
    view7f0903c8.setOnClickListener(null);
    view7f0903c8 = null;
  }
}
