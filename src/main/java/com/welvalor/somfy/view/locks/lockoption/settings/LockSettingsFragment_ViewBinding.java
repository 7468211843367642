/*
 * Connects LockSettingsFragment to its inflated layout. The constructor looks up each required
 * view under the source view and stores most of them in the fragment's fields. It also attaches
 * click listeners that forward to fragment methods. Views that carry a listener are also kept in
 * this object's own fields, so that unbind can detach those listeners later. The binding must be
 * built after the layout exists and unbound at most once; unbind clears both the fragment's view
 * fields and the listeners.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.SimpleViewAnimator;

public class LockSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and the click callbacks; unbind sets it to null, which also
   * marks this binding as spent.
   */
  private LockSettingsFragment target;

  /**
   * These View fields exist only so unbind can remove each view's click listener; each one matches
   * a single lookup in the constructor.
   */
  private View view7f090106;

  private View view7f0900a6;

  private View view7f0900a7;

  private View view7f090439;

  private View view7f090266;

  private View view7f090267;

  private View view7f090268;

  private View view7f090269;

  private View view7f09026a;

  public LockSettingsFragment_ViewBinding(final LockSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws an IllegalStateException naming the quoted field when the
    // layout lacks the view, so a missing id stops binding here instead of leaving a null field.
    target.timeZoneValue = Utils.findRequiredViewAsType(source, R.id.timeZoneValue, "field 'timeZoneValue'", TextView.class);
    target.colorLockSelected = Utils.findRequiredViewAsType(source, R.id.colorLockSelected, "field 'colorLockSelected'", FrameLayout.class);
    target.colorPickerLayout = Utils.findRequiredViewAsType(source, R.id.colorPickerLayout, "field 'colorPickerLayout'", SimpleViewAnimator.class);
    // Looked up once as a plain View so that the same instance can be cast into the field, kept
    // for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.colorLayout, "field 'colorLayout' and method 'selectColor'");
    target.colorLayout = Utils.castView(view, R.id.colorLayout, "field 'colorLayout'", RelativeLayout.class);
    view7f090106 = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // a rapid double tap calls selectColor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectColor();
      }
    });
    target.nameLockLayout = Utils.findRequiredViewAsType(source, R.id.nameLockLayout, "field 'nameLockLayout'", RelativeLayout.class);
    target.nameLockText = Utils.findRequiredViewAsType(source, R.id.nameLockText, "field 'nameLockText'", EditText.class);
    target.serialText = Utils.findRequiredViewAsType(source, R.id.serialText, "field 'serialText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.batteryLayout, "field 'batteryLayout' and method 'batteryInfo'");
    target.batteryLayout = Utils.castView(view, R.id.batteryLayout, "field 'batteryLayout'", RelativeLayout.class);
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batteryInfo();
      }
    });
    // The battery label forwards to the same batteryInfo handler as its surrounding layout, so
    // tapping either one runs batteryInfo.
    view = Utils.findRequiredView(source, R.id.batteryText, "field 'batteryText' and method 'batteryInfo'");
    target.batteryText = Utils.castView(view, R.id.batteryText, "field 'batteryText'", TextView.class);
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batteryInfo();
      }
    });
    target.addReaderLayout = Utils.findRequiredViewAsType(source, R.id.addReaderLayout, "field 'addReaderLayout'", RelativeLayout.class);
    target.advancedOptionsLayout = Utils.findRequiredViewAsType(source, R.id.advancedOptionsLayout, "field 'advancedOptionsLayout'", RelativeLayout.class);
    target.timeOutLayout = Utils.findRequiredViewAsType(source, R.id.timeOutLayout, "field 'timeOutLayout'", RelativeLayout.class);
    target.spinnerTimeout = Utils.findRequiredViewAsType(source, R.id.spinnerTimeout, "field 'spinnerTimeout'", Spinner.class);
    target.outsideHandleSwitch = Utils.findRequiredViewAsType(source, R.id.outsideHandleSwitch, "field 'outsideHandleSwitch'", SwitchCompat.class);
    target.spinnerAutorelock = Utils.findRequiredViewAsType(source, R.id.spinnerAutorelock, "field 'spinnerAutorelock'", Spinner.class);
    target.autoRelockLayout = Utils.findRequiredViewAsType(source, R.id.autoRelockLayout, "field 'autoRelockLayout'", RelativeLayout.class);
    target.autorelockSwitch = Utils.findRequiredViewAsType(source, R.id.autorelockSwitch, "field 'autorelockSwitch'", SwitchCompat.class);
    target.contentSetting = Utils.findRequiredViewAsType(source, R.id.contentSetting, "field 'contentSetting'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    // The time zone picker is bound only for its click; the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.timezonePicker, "method 'showTimeZonePicker'");
    view7f090439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimeZonePicker();
      }
    });
    // All five default-colour views call setDefaultColor1 and pass the clicked view, so the
    // fragment must tell them apart from that argument, for example by its id.
    view = Utils.findRequiredView(source, R.id.lockDefault1, "method 'setDefaultColor1'");
    view7f090266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultColor1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault2, "method 'setDefaultColor1'");
    view7f090267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultColor1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault3, "method 'setDefaultColor1'");
    view7f090268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultColor1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault4, "method 'setDefaultColor1'");
    view7f090269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultColor1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault5, "method 'setDefaultColor1'");
    view7f09026a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultColor1(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LockSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the destroyed view tree be collected while the
    // fragment itself stays alive.
    target.timeZoneValue = null;
    target.colorLockSelected = null;
    target.colorPickerLayout = null;
    target.colorLayout = null;
    target.nameLockLayout = null;
    target.nameLockText = null;
    target.serialText = null;
    target.batteryLayout = null;
    target.batteryText = null;
    target.addReaderLayout = null;
    target.advancedOptionsLayout = null;
    target.timeOutLayout = null;
    target.spinnerTimeout = null;
    target.outsideHandleSwitch = null;
    target.spinnerAutorelock = null;
    target.autoRelockLayout = null;
    target.autorelockSwitch = null;
    target.contentSetting = null;
    target.loadingView = null;

    // Each anonymous listener holds the fragment, so leaving the listeners attached would keep the
    // fragment reachable from these views.
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090439.setOnClickListener(null);
    view7f090439 = null;
    view7f090266.setOnClickListener(null);
    view7f090266 = null;
    view7f090267.setOnClickListener(null);
    view7f090267 = null;
    view7f090268.setOnClickListener(null);
    view7f090268 = null;
    view7f090269.setOnClickListener(null);
    view7f090269 = null;
    view7f09026a.setOnClickListener(null);
    view7f09026a = null;
  }
}
