/*
 * Connects AccountSettingPasscodeActivity's annotated fields and handlers to real views. The
 * constructor looks up each required view in source, casts it, assigns it to the activity, and
 * attaches listeners. These forward clicks to changePasscode and check changes to enablePassCode
 * and enableFingerPrint. It keeps the three listener views so that unbind can detach their
 * listeners and null the activity's fields.
 */
package com.welvalor.somfy.view.account;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AccountSettingPasscodeActivity_ViewBinding implements Unbinder {
  private AccountSettingPasscodeActivity target;

  private View changePasscodeLayoutView;

  private View passcodeSwitchView;

  private View fingerprintSwitchView;

  public AccountSettingPasscodeActivity_ViewBinding(AccountSettingPasscodeActivity target) {
    // By default, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSettingPasscodeActivity_ViewBinding(AccountSettingPasscodeActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws an exception whose message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fingerprintLayout = Utils.findRequiredViewAsType(source, R.id.fingerprintLayout, "field 'fingerprintLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.changePasscodeLayout, "field 'changePasscodeLayout' and method 'changePasscode'");
    target.changePasscodeLayout = Utils.castView(view, R.id.changePasscodeLayout, "field 'changePasscodeLayout'", RelativeLayout.class);
    changePasscodeLayoutView = view;
    // Butterknife's debouncing listener drops clicks that arrive in quick succession, so one tap
    // opens the passcode screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changePasscode();
      }
    });
    view = Utils.findRequiredView(source, R.id.passcodeSwitch, "field 'passcodeSwitch' and method 'enablePassCode'");
    target.passcodeSwitch = Utils.castView(view, R.id.passcodeSwitch, "field 'passcodeSwitch'", SwitchCompat.class);
    passcodeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The isChecked argument is ignored; the handler reads the state from the switch itself
        // after the cast.
        target.enablePassCode(Utils.castParam(button, "onCheckedChanged", 0, "enablePassCode", 0, SwitchCompat.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fingerprintSwitch, "field 'fingerprintSwitch' and method 'enableFingerPrint'");
    target.fingerprintSwitch = Utils.castView(view, R.id.fingerprintSwitch, "field 'fingerprintSwitch'", SwitchCompat.class);
    fingerprintSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.enableFingerPrint(Utils.castParam(button, "onCheckedChanged", 0, "enableFingerPrint", 0, SwitchCompat.class));
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingPasscodeActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fingerprintLayout = null;
    target.changePasscodeLayout = null;
    target.passcodeSwitch = null;
    target.fingerprintSwitch = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    changePasscodeLayoutView.setOnClickListener(null);
    changePasscodeLayoutView = null;
    ((CompoundButton) passcodeSwitchView).setOnCheckedChangeListener(null);
    passcodeSwitchView = null;
    ((CompoundButton) fingerprintSwitchView).setOnCheckedChangeListener(null);
    fingerprintSwitchView = null;
  }
}
