/*
 * Wires LockDetailsActivity to its layout. The constructor finds each required view, stores it in
 * the activity's fields, and attaches debounced click listeners that call the activity's handler
 * methods. Views that carry a listener are also kept in this class's own fields, so that unbind
 * can later detach those listeners. unbind must be called only once: afterwards the activity's
 * view fields are null, and a second call throws. A missing view, or one of the wrong type, stops
 * binding with an exception that names the field or method the view was needed for.
 */
package com.welvalor.somfy.view.locks.lockdetails;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.SimpleViewAnimator;

/**
 * Implements Butterknife's Unbinder, so the activity can keep this object and call unbind when its
 * views go away.
 */
public class LockDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private LockDetailsActivity target;

  /**
   * Each view* field keeps a view that received a click listener, including views with no matching
   * activity field, so unbind can clear the listener afterwards.
   */
  private View viewDeleteLockButton;

  private View viewColorLayout;

  private View viewBatteryLayout;

  private View viewBatteryText;

  private View viewAutoRelockCell;

  private View viewOutsideHandleCell;

  private View viewLeaveNGoCell;

  private View viewLockingUnlockingCell;

  private View viewDiscretModeCell;

  private View viewSecurityAlertsCell;

  private View viewTahomaCell;

  private View viewSomfyProtectCell;

  private View viewOutsideHandleSwitch;

  private View viewTofInfo;

  private View viewCalibrateCell;

  private View viewLockDefault1;

  private View viewLockDefault2;

  private View viewLockDefault3;

  private View viewLockDefault4;

  private View viewLockDefault5;

  private View viewTimezonePicker;

  /**
   * Binds against the window's decor view, so each id is searched for across the whole activity
   * window; this must run after setContentView, or the required lookups fail.
   */
  public LockDetailsActivity_ViewBinding(LockDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that ids are searched under, so the same binding can run against any view
   * tree that contains these ids.
   */
  public LockDetailsActivity_ViewBinding(final LockDetailsActivity target, View source) {
    this.target = target;

    // Reused as a scratch slot for each view that gets both a field and a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view has the wrong type; the quoted text is what that message names.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.timeZoneValue = Utils.findRequiredViewAsType(source, R.id.timeZoneValue, "field 'timeZoneValue'", TextView.class);
    target.colorLockSelected = Utils.findRequiredViewAsType(source, R.id.colorLockSelected, "field 'colorLockSelected'", FrameLayout.class);
    // colorPickerLayout is bound as the project's SimpleViewAnimator type, so the layout must
    // declare that class or a subclass at this id, or the type check throws.
    target.colorPickerLayout = Utils.findRequiredViewAsType(source, R.id.colorPickerLayout, "field 'colorPickerLayout'", SimpleViewAnimator.class);
    // Views with a listener are found first and cast separately, so one lookup serves both the
    // field and the click handler; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.colorLayout, "field 'colorLayout' and method 'selectColor'");
    target.colorLayout = Utils.castView(view, R.id.colorLayout, "field 'colorLayout'", RelativeLayout.class);
    viewColorLayout = view;
    // DebouncingOnClickListener shares one enabled flag across all of its instances. After a
    // click, it ignores further clicks on any bound view until the main thread re-enables the
    // flag, so two fast taps run the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectColor();
      }
    });
    // nameLockText is an EditText bound without listeners; edits to it are not observed by this
    // class.
    target.nameLockLayout = Utils.findRequiredViewAsType(source, R.id.nameLockLayout, "field 'nameLockLayout'", RelativeLayout.class);
    target.nameLockText = Utils.findRequiredViewAsType(source, R.id.nameLockText, "field 'nameLockText'", EditText.class);
    target.serialText = Utils.findRequiredViewAsType(source, R.id.serialText, "field 'serialText'", TextView.class);
    target.firmwareVersionText = Utils.findRequiredViewAsType(source, R.id.firmwareVersionText, "field 'firmwareVersionText'", TextView.class);
    // batteryLayout and batteryText below both route to batteryInfo, so tapping the row or its
    // text gives the same result.
    view = Utils.findRequiredView(source, R.id.batteryLayout, "field 'batteryLayout' and method 'batteryInfo'");
    target.batteryLayout = Utils.castView(view, R.id.batteryLayout, "field 'batteryLayout'", RelativeLayout.class);
    viewBatteryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.batteryInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.batteryText, "field 'batteryText' and method 'batteryInfo'");
    target.batteryText = Utils.castView(view, R.id.batteryText, "field 'batteryText'", TextView.class);
    viewBatteryText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.batteryInfo();
      }
    });
    // These views get fields but no listener from this class.
    target.addReaderLayout = Utils.findRequiredViewAsType(source, R.id.addReaderLayout, "field 'addReaderLayout'", RelativeLayout.class);
    target.advancedOptionsLayout = Utils.findRequiredViewAsType(source, R.id.advancedOptionsLayout, "field 'advancedOptionsLayout'", RelativeLayout.class);
    // spinnerTimeout must be a Spinner at this id; its selection is not listened to here.
    target.spinnerTimeout = Utils.findRequiredViewAsType(source, R.id.spinnerTimeout, "field 'spinnerTimeout'", Spinner.class);
    target.iconLock = Utils.findRequiredViewAsType(source, R.id.iconLock, "field 'iconLock'", ImageView.class);
    target.contentSetting = Utils.findRequiredViewAsType(source, R.id.contentSetting, "field 'contentSetting'", RelativeLayout.class);
    // Each settings cell from here through somfyProtectCell follows the same pattern: a
    // RelativeLayout field plus a debounced click handler named after the cell.
    view = Utils.findRequiredView(source, R.id.autoRelockCell, "field 'autoRelockCell' and method 'autoRelockTouch'");
    target.autoRelockCell = Utils.castView(view, R.id.autoRelockCell, "field 'autoRelockCell'", RelativeLayout.class);
    viewAutoRelockCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoRelockTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.outsideHandleCell, "field 'outsideHandleCell' and method 'outsideHandleTouch'");
    target.outsideHandleCell = Utils.castView(view, R.id.outsideHandleCell, "field 'outsideHandleCell'", RelativeLayout.class);
    viewOutsideHandleCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outsideHandleTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.leaveNGoCell, "field 'leaveNGoCell' and method 'leaveNGoTouch'");
    target.leaveNGoCell = Utils.castView(view, R.id.leaveNGoCell, "field 'leaveNGoCell'", RelativeLayout.class);
    viewLeaveNGoCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leaveNGoTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockingUnlockingCell, "field 'lockingUnlockingCell' and method 'lockingUnlockingTouch'");
    target.lockingUnlockingCell = Utils.castView(view, R.id.lockingUnlockingCell, "field 'lockingUnlockingCell'", RelativeLayout.class);
    viewLockingUnlockingCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockingUnlockingTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.discretModeCell, "field 'discretModeCell' and method 'discretModeTouch'");
    target.discretModeCell = Utils.castView(view, R.id.discretModeCell, "field 'discretModeCell'", RelativeLayout.class);
    viewDiscretModeCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discretModeTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.securityAlertsCell, "field 'securityAlertsCell' and method 'securityAlertsTouch'");
    target.securityAlertsCell = Utils.castView(view, R.id.securityAlertsCell, "field 'securityAlertsCell'", RelativeLayout.class);
    viewSecurityAlertsCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.securityAlertsTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tahomaCell, "field 'tahomaCell' and method 'tahomaTouch'");
    target.tahomaCell = Utils.castView(view, R.id.tahomaCell, "field 'tahomaCell'", RelativeLayout.class);
    viewTahomaCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tahomaTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.somfyProtectCell, "field 'somfyProtectCell' and method 'somfyProtectTouch'");
    target.somfyProtectCell = Utils.castView(view, R.id.somfyProtectCell, "field 'somfyProtectCell'", RelativeLayout.class);
    viewSomfyProtectCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.somfyProtectTouch();
      }
    });
    target.optionsDoorKeeper = Utils.findRequiredViewAsType(source, R.id.optionsDoorKeeper, "field 'optionsDoorKeeper'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    // The switch is handled through a click listener, not a checked-change listener.
    // CompoundButton toggles its checked state before the click listener runs, so
    // switchOutsideHandle sees the new state, and setChecked calls made from code do not trigger
    // it.
    view = Utils.findRequiredView(source, R.id.outsideHandleSwitch, "field 'outsideHandleSwitch' and method 'switchOutsideHandle'");
    target.outsideHandleSwitch = Utils.castView(view, R.id.outsideHandleSwitch, "field 'outsideHandleSwitch'", SwitchCompat.class);
    viewOutsideHandleSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchOutsideHandle();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibrateCell, "field 'calibrateCell' and method 'goToCalibrate'");
    target.calibrateCell = Utils.castView(view, R.id.calibrateCell, "field 'calibrateCell'", RelativeLayout.class);
    viewCalibrateCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToCalibrate();
      }
    });
    target.calibrateLink = Utils.findRequiredViewAsType(source, R.id.calibrate_link, "field 'calibrateLink'", TextView.class);
    target.tofText = Utils.findRequiredViewAsType(source, R.id.tofText, "field 'tofText'", TextView.class);
    // The field name tofCell differs from its id tofLayout; the quoted text uses the field name,
    // not the id.
    target.tofCell = Utils.findRequiredViewAsType(source, R.id.tofLayout, "field 'tofCell'", RelativeLayout.class);
    // tof_info has no activity field, only a handler; showInfo receives the clicked view.
    view = Utils.findRequiredView(source, R.id.tof_info, "method 'showInfo'");
    viewTofInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfo(v);
      }
    });
    // Only the picker view gets a handler; timeZoneValue, bound above, has no listener.
    view = Utils.findRequiredView(source, R.id.timezonePicker, "method 'showTimeZonePicker'");
    viewTimezonePicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTimeZonePicker();
      }
    });
    // All five default color swatches call setDefaultColor1 with the clicked view, so that handler
    // must tell them apart from v, for example by its id. Renaming the handler means changing all
    // five bindings.
    view = Utils.findRequiredView(source, R.id.lockDefault1, "method 'setDefaultColor1'");
    viewLockDefault1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault2, "method 'setDefaultColor1'");
    viewLockDefault2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault3, "method 'setDefaultColor1'");
    viewLockDefault3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault4, "method 'setDefaultColor1'");
    viewLockDefault4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockDefault5, "method 'setDefaultColor1'");
    viewLockDefault5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultColor1(v);
      }
    });
    // The delete button is bound last; its listener field is declared first and cleared last in
    // unbind.
    view = Utils.findRequiredView(source, R.id.deleteLockButton, "method 'deleteLock'");
    viewDeleteLockButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteLock();
      }
    });
  }

  /**
   * Reverses the constructor: it clears the activity's view fields, then removes each listener.
   * The anonymous listeners capture target, so removing them stops these views from keeping the
   * activity reachable.
   */
  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before clearing, so a second call hits the
    // null check and throws instead of clearing twice.
    LockDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null; activity code that touches them after unbind
    // gets a NullPointerException.
    target.toolbar = null;
    target.timeZoneValue = null;
    target.colorLockSelected = null;
    target.colorPickerLayout = null;
    target.colorLayout = null;
    target.nameLockLayout = null;
    target.nameLockText = null;
    target.serialText = null;
    target.firmwareVersionText = null;
    target.batteryLayout = null;
    target.batteryText = null;
    target.addReaderLayout = null;
    target.advancedOptionsLayout = null;
    target.spinnerTimeout = null;
    target.iconLock = null;
    target.contentSetting = null;
    target.autoRelockCell = null;
    target.outsideHandleCell = null;
    target.leaveNGoCell = null;
    target.lockingUnlockingCell = null;
    target.discretModeCell = null;
    target.securityAlertsCell = null;
    target.tahomaCell = null;
    target.somfyProtectCell = null;
    target.optionsDoorKeeper = null;
    target.loadingView = null;
    target.outsideHandleSwitch = null;
    target.calibrateCell = null;
    target.calibrateLink = null;
    target.tofText = null;
    target.tofCell = null;

    // Each listener is removed before its reference is dropped; the views may outlive the binding,
    // and removing the listener stops later clicks from reaching the handlers.
    viewColorLayout.setOnClickListener(null);
    viewColorLayout = null;
    viewBatteryLayout.setOnClickListener(null);
    viewBatteryLayout = null;
    viewBatteryText.setOnClickListener(null);
    viewBatteryText = null;
    viewAutoRelockCell.setOnClickListener(null);
    viewAutoRelockCell = null;
    viewOutsideHandleCell.setOnClickListener(null);
    viewOutsideHandleCell = null;
    viewLeaveNGoCell.setOnClickListener(null);
    viewLeaveNGoCell = null;
    viewLockingUnlockingCell.setOnClickListener(null);
    viewLockingUnlockingCell = null;
    viewDiscretModeCell.setOnClickListener(null);
    viewDiscretModeCell = null;
    viewSecurityAlertsCell.setOnClickListener(null);
    viewSecurityAlertsCell = null;
    viewTahomaCell.setOnClickListener(null);
    viewTahomaCell = null;
    viewSomfyProtectCell.setOnClickListener(null);
    viewSomfyProtectCell = null;
    viewOutsideHandleSwitch.setOnClickListener(null);
    viewOutsideHandleSwitch = null;
    viewCalibrateCell.setOnClickListener(null);
    viewCalibrateCell = null;
    // tof_info, the timezone picker, the five swatches and the delete button have no activity
    // field, so this listener removal is their only cleanup.
    viewTofInfo.setOnClickListener(null);
    viewTofInfo = null;
    viewTimezonePicker.setOnClickListener(null);
    viewTimezonePicker = null;
    viewLockDefault1.setOnClickListener(null);
    viewLockDefault1 = null;
    viewLockDefault2.setOnClickListener(null);
    viewLockDefault2 = null;
    viewLockDefault3.setOnClickListener(null);
    viewLockDefault3 = null;
    viewLockDefault4.setOnClickListener(null);
    viewLockDefault4 = null;
    viewLockDefault5.setOnClickListener(null);
    viewLockDefault5 = null;
    viewDeleteLockButton.setOnClickListener(null);
    viewDeleteLockButton = null;
  }
}
