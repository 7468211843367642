/*
 * Binds DoorKeeperSecurityActivity's annotated fields to layout views. It connects clicks on the
 * break-in switch, lock-pick switch and door-open button to breakInSwitched, lockPickSwitched and
 * onAccesoriesClick. All lookups happen in the constructor and fail if a required id is missing.
 * The three clicked views are kept so unbind can remove their listeners after clearing the fields.
 * The door-open switch, spinner and seek bar get their listeners from the activity itself, so
 * nothing here detaches them.
 */
package com.welvalor.somfy.view.doorkeeper.settings.security;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class DoorKeeperSecurityActivity_ViewBinding implements Unbinder {
  private DoorKeeperSecurityActivity target;

  private View breakInSwitchView;

  private View lockPickSwitchView;

  private View accesoriesBtnView;

  public DoorKeeperSecurityActivity_ViewBinding(DoorKeeperSecurityActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DoorKeeperSecurityActivity_ViewBinding(final DoorKeeperSecurityActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mDetectionTextView = Utils.findRequiredViewAsType(source, R.id.tv_detection, "field 'mDetectionTextView'", TextView.class);
    target.mDoorOpenSwitch = Utils.findRequiredViewAsType(source, R.id.sc_door_open, "field 'mDoorOpenSwitch'", SwitchCompat.class);
    View view;
    view = Utils.findRequiredView(source, R.id.breakInSwitch, "field 'breakInSwitch' and method 'breakInSwitched'");
    target.breakInSwitch = Utils.castView(view, R.id.breakInSwitch, "field 'breakInSwitch'", SwitchCompat.class);
    // Kept so unbind can still reach the view after the target's field has been nulled.
    breakInSwitchView = view;
    // The debouncing listener drops a repeat tap while an earlier one is still pending; the same
    // holds for the two listeners below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.breakInSwitched();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockPickSwitch, "field 'lockPickSwitch' and method 'lockPickSwitched'");
    target.lockPickSwitch = Utils.castView(view, R.id.lockPickSwitch, "field 'lockPickSwitch'", SwitchCompat.class);
    lockPickSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockPickSwitched();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_door_open, "field 'mAccesoriesBtn' and method 'onAccesoriesClick'");
    target.mAccesoriesBtn = Utils.castView(view, R.id.btn_door_open, "field 'mAccesoriesBtn'", Button.class);
    // Same view as mAccesoriesBtn, stored separately for unbind.
    accesoriesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccesoriesClick();
      }
    });
    target.mDelaySpinner = Utils.findRequiredViewAsType(source, R.id.sp_door_open, "field 'mDelaySpinner'", Spinner.class);
    target.mDetectionSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_detection, "field 'mDetectionSeekBar'", SeekBar.class);
    target.sensorLayout = Utils.findRequiredViewAsType(source, R.id.sensorLayout, "field 'sensorLayout'", LinearLayout.class);
    target.sensorLayout2 = Utils.findRequiredViewAsType(source, R.id.sensorLayout2, "field 'sensorLayout2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoorKeeperSecurityActivity target = this.target;
    // A second call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mDetectionTextView = null;
    target.mDoorOpenSwitch = null;
    target.breakInSwitch = null;
    target.lockPickSwitch = null;
    target.mAccesoriesBtn = null;
    target.mDelaySpinner = null;
    target.mDetectionSeekBar = null;
    target.sensorLayout = null;
    target.sensorLayout2 = null;

    // Listeners are cleared through the saved views, because the target's fields were nulled just
    // above.
    breakInSwitchView.setOnClickListener(null);
    breakInSwitchView = null;
    lockPickSwitchView.setOnClickListener(null);
    lockPickSwitchView = null;
    accesoriesBtnView.setOnClickListener(null);
    accesoriesBtnView = null;
  }
}
