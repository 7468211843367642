/*
 * Connects DoorKeeperLeavengoActivity's fields and handlers to views found under a root view, and
 * undoes that in unbind. The constructor looks up each view by id, casts it into the activity's
 * field, and attaches click or item-selected listeners that forward to the activity's methods. The
 * four views that get listeners are also kept here so unbind can detach them. unbind clears the
 * fields and listeners and may run only once.
 */
package com.welvalor.somfy.view.doorkeeper.settings.leavengo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class DoorKeeperLeavengoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DoorKeeperLeavengoActivity target;

  /**
   * These four fields keep the views that received listeners, in binding order: accessories
   * button, option button, delay spinner, option spinner.
   */
  private View view7f0900b3;

  private View view7f0900c7;

  private View view7f0903a5;

  private View view7f0903a7;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set.
   */
  public DoorKeeperLeavengoActivity_ViewBinding(DoorKeeperLeavengoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoorKeeperLeavengoActivity_ViewBinding(final DoorKeeperLeavengoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or of another type; the quoted text names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mLeaveanGoSwitch = Utils.findRequiredViewAsType(source, R.id.sc_leave_go, "field 'mLeaveanGoSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_accessoires, "field 'mAccesoriesBtn' and method 'onAccesoriesClick'");
    target.mAccesoriesBtn = Utils.castView(view, R.id.btn_accessoires, "field 'mAccesoriesBtn'", Button.class);
    view7f0900b3 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so the handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccesoriesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sp_option, "field 'btnSpOption' and method 'onoptionsClick'");
    target.btnSpOption = Utils.castView(view, R.id.btn_sp_option, "field 'btnSpOption'", Button.class);
    view7f0900c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onoptionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_delay, "field 'mDelaySpinner' and method 'onItemSelected'");
    target.mDelaySpinner = Utils.castView(view, R.id.sp_delay, "field 'mDelaySpinner'", Spinner.class);
    view7f0903a5 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The option spinner forwards each selection change to OnOptionSelected.
    view = Utils.findRequiredView(source, R.id.sp_option, "field 'mOptionSpinner' and method 'OnOptionSelected'");
    target.mOptionSpinner = Utils.castView(view, R.id.sp_option, "field 'mOptionSpinner'", Spinner.class);
    view7f0903a7 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnOptionSelected();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinnerTimeout, "field 'spinnerLayout'", FrameLayout.class);
    target.layoutAutoRelock = Utils.findRequiredViewAsType(source, R.id.layoutImageTextAutoRelock, "field 'layoutAutoRelock'", LinearLayout.class);
    target.layoutLeavengo = Utils.findRequiredViewAsType(source, R.id.layoutImageTextLeavengo, "field 'layoutLeavengo'", LinearLayout.class);
    target.leavengoInfo = Utils.findRequiredViewAsType(source, R.id.leavengoInfo2, "field 'leavengoInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorKeeperLeavengoActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mLeaveanGoSwitch = null;
    target.mAccesoriesBtn = null;
    target.btnSpOption = null;
    target.mDelaySpinner = null;
    target.mOptionSpinner = null;
    target.spinnerLayout = null;
    target.layoutAutoRelock = null;
    target.layoutLeavengo = null;
    target.leavengoInfo = null;

    // Detaching the listeners stops these views from calling the activity after unbinding.
    view7f0900b3.setOnClickListener(null);
    view7f0900b3 = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
    ((AdapterView<?>) view7f0903a5).setOnItemSelectedListener(null);
    view7f0903a5 = null;
    ((AdapterView<?>) view7f0903a7).setOnItemSelectedListener(null);
    view7f0903a7 = null;
  }
}
