/*
 * Connects DoorKeeperNightModeProgramActivity to its layout. It fills the toolbar, both
 * TimePickers and both hour labels from a root view. It routes the active and deactive buttons to
 * onActiveClick and onDesactiveClick. Those two buttons are kept only in view7f0900b5 and
 * view7f0900b9, so unbind can remove their listeners. unbind then nulls every field and throws if
 * it is called a second time.
 */
package com.welvalor.somfy.view.doorkeeper.settings.mode;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class DoorKeeperNightModeProgramActivity_ViewBinding implements Unbinder {
  private DoorKeeperNightModeProgramActivity target;

  private View view7f0900b5;

  private View view7f0900b9;

  public DoorKeeperNightModeProgramActivity_ViewBinding(DoorKeeperNightModeProgramActivity target) {
    // The decor view is the search root, covering the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public DoorKeeperNightModeProgramActivity_ViewBinding(
      final DoorKeeperNightModeProgramActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The two pickers are required. A missing id throws with the field name in the message.
    target.mActivePicker = Utils.findRequiredViewAsType(source, R.id.tp_active, "field 'mActivePicker'", TimePicker.class);
    target.mDesactivePicker = Utils.findRequiredViewAsType(source, R.id.tp_desactive, "field 'mDesactivePicker'", TimePicker.class);
    // The labels written by the time listeners are also required, so a missing one fails here, not
    // later in a listener.
    target.mActiveHourTextView = Utils.findRequiredViewAsType(source, R.id.tv_active_hour, "field 'mActiveHourTextView'", TextView.class);
    target.mDesactiveHourTextView = Utils.findRequiredViewAsType(source, R.id.tv_desactive_hour, "field 'mDesactiveHourTextView'", TextView.class);
    // The button is not stored in the activity. Only the click method is bound, so the message
    // names just the method.
    view = Utils.findRequiredView(source, R.id.btn_active, "method 'onActiveClick'");
    view7f0900b5 = view;
    // Debouncing drops rapid repeat clicks before onActiveClick swaps which picker is visible.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveClick();
      }
    });
    // Same pattern for the deactive button, which shows the end picker.
    view = Utils.findRequiredView(source, R.id.btn_desactive, "method 'onDesactiveClick'");
    view7f0900b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDesactiveClick();
      }
    });
  }

  @Override
  public void unbind() {
    DoorKeeperNightModeProgramActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mActivePicker = null;
    target.mDesactivePicker = null;
    target.mActiveHourTextView = null;
    target.mDesactiveHourTextView = null;

    // Detaching both button listeners releases their references to the activity.
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
    view7f0900b9.setOnClickListener(null);
    view7f0900b9 = null;
  }
}
