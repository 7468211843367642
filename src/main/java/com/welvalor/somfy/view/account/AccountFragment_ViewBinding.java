/*
 * Connects AccountFragment's bound fields and click handlers to a view hierarchy and undoes that
 * on unbind. The constructor looks up each view by ID and fails if one is missing or of the wrong
 * type. It routes clicks on the change-password row, the PIN row and the delete button to the
 * fragment's methods through debouncing listeners. unbind nulls the fragment's fields and removes
 * those listeners, and it can succeed only once.
 */
package com.welvalor.somfy.view.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.hbb20.CountryCodePicker;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private AccountFragment target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View changePasswordView;

  private View pincodeView;

  private View deleteAccountView;

  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    // Reused for each of the three clickable views in turn.
    View view;
    // The string names the field in the failure message when the view is missing or has the wrong
    // type.
    target.usernameLayout = Utils.findRequiredViewAsType(source, R.id.usernameLayout, "field 'usernameLayout'", RelativeLayout.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.usernameText, "field 'usernameText'", EditText.class);
    target.userSurnameLayout = Utils.findRequiredViewAsType(source, R.id.userSurnameLayout, "field 'userSurnameLayout'", RelativeLayout.class);
    target.userSurnameText = Utils.findRequiredViewAsType(source, R.id.userSurnameText, "field 'userSurnameText'", EditText.class);
    target.userEmailLayout = Utils.findRequiredViewAsType(source, R.id.userEmailLayout, "field 'userEmailLayout'", RelativeLayout.class);
    target.userEmailText = Utils.findRequiredViewAsType(source, R.id.userEmailText, "field 'userEmailText'", EditText.class);
    target.userPhoneLayout = Utils.findRequiredViewAsType(source, R.id.userPhoneLayout, "field 'userPhoneLayout'", RelativeLayout.class);
    target.ccpInput = Utils.findRequiredViewAsType(source, R.id.ccpInput, "field 'ccpInput'", CountryCodePicker.class);
    target.userPhoneText = Utils.findRequiredViewAsType(source, R.id.userPhoneText, "field 'userPhoneText'", EditText.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.notificationPushSwitch = Utils.findRequiredViewAsType(source, R.id.notificationPushSwitch, "field 'notificationPushSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.changePasswordLayout, "method 'showChangePassword'");
    changePasswordView = view;
    // The debouncing listener ignores extra clicks that arrive right after one is handled, so a
    // quick double tap runs showChangePassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.pincodeLayout, "method 'showPincode'");
    pincodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPincode();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteAccountButton, "method 'deleteAccount'");
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccount();
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameLayout = null;
    target.usernameText = null;
    target.userSurnameLayout = null;
    target.userSurnameText = null;
    target.userEmailLayout = null;
    target.userEmailText = null;
    target.userPhoneLayout = null;
    target.ccpInput = null;
    target.userPhoneText = null;
    target.loadingView = null;
    target.notificationPushSwitch = null;

    // Listeners are removed so these views no longer call into the fragment.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    pincodeView.setOnClickListener(null);
    pincodeView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
  }
}
