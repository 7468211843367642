/*
 * Connects DoorKeeperNightModeActivity to its layout. It fills the six bound fields from a root
 * view and wires three click targets: the program button to onProgramClick, the schedule switch to
 * horariesTouched and the night-mode switch to nightModeTouched. The three view fields keep those
 * clickable views so unbind can detach their listeners. unbind clears everything and throws if it
 * is called twice.
 */
package com.welvalor.somfy.view.doorkeeper.settings.mode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class DoorKeeperNightModeActivity_ViewBinding implements Unbinder {
  private DoorKeeperNightModeActivity target;

  private View view7f0900c6;

  private View view7f0902e2;

  private View view7f090363;

  public DoorKeeperNightModeActivity_ViewBinding(DoorKeeperNightModeActivity target) {
    // The decor view is the root, so the ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public DoorKeeperNightModeActivity_ViewBinding(final DoorKeeperNightModeActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each required lookup throws if its id is missing, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_program, "field 'mProgramBtn' and method 'onProgramClick'");
    target.mProgramBtn = Utils.castView(view, R.id.btn_program, "field 'mProgramBtn'", Button.class);
    view7f0900c6 = view;
    // Clicks on the program button go to onProgramClick after debouncing, which drops rapid
    // repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProgramClick();
      }
    });
    // The schedule switch is bound through a click listener, not a checked-change listener, so
    // horariesTouched runs only on user clicks. A setChecked call does not trigger it.
    view = Utils.findRequiredView(source, R.id.sc_night_mode_horaries, "field 'mHorariesSwitch' and method 'horariesTouched'");
    target.mHorariesSwitch = Utils.castView(view, R.id.sc_night_mode_horaries, "field 'mHorariesSwitch'", SwitchCompat.class);
    view7f090363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.horariesTouched();
      }
    });
    // The night-mode switch is likewise bound for clicks. nightModeTouched reads isChecked after
    // the click has toggled it.
    view = Utils.findRequiredView(source, R.id.nightModeSwitch, "field 'nightModeSwitch' and method 'nightModeTouched'");
    target.nightModeSwitch = Utils.castView(view, R.id.nightModeSwitch, "field 'nightModeSwitch'", SwitchCompat.class);
    view7f0902e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nightModeTouched();
      }
    });
    // The time labels are bound as plain fields with no listener, so unbind does not track their
    // views.
    target.startNightMode = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'startNightMode'", TextView.class);
    target.endNightMode = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'endNightMode'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorKeeperNightModeActivity target = this.target;
    // Guards against a second unbind, which would otherwise touch already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mProgramBtn = null;
    target.mHorariesSwitch = null;
    target.nightModeSwitch = null;
    target.startNightMode = null;
    target.endNightMode = null;

    // Removing each listener drops the listener's reference to the activity. The order of the
    // three removals does not matter.
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
    view7f090363.setOnClickListener(null);
    view7f090363 = null;
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
  }
}
