/*
 * Shows and edits the signed-in user's account: name, surname, email, phone with country code and
 * the push-notification preference, with entry points for changing the password, setting a PIN and
 * deleting the account. settingView fills the fields from the stored user and then attaches text
 * watchers, so later edits mark the form dirty and show the save menu item. Saving validates the
 * form and hands the values to the presenter's doEdit. The presenter answers through
 * isLoadingEnabled, accountEdited, accountDeleted and showAlert. Password and PIN changes happen
 * in child activities whose results come back in onActivityResult and are sent as separate edits.
 */
package com.welvalor.somfy.view.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.mvp.BaseMVPFragment;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.validateotp.ValidateOTPActivity;
import com.hbb20.CountryCodePicker;

import java.util.Locale;

/**
 * Acts as the AccountView for AccountPresenter. The presenter comes from the component built in
 * initializeDependencyInjector, so that component has to exist before createPresenter runs.
 */
public class AccountFragment extends BaseMVPFragment<AccountView, AccountPresenter> implements AccountView {

    /**
     * Request codes that tell the child activities' results apart in onActivityResult; that method
     * has no branch for VALIDATE_OTP_REQUEST.
     */
    public static final int NEW_PASS_REQUEST = 401;
    public static final int PINCODE_REQUEST = 402;
    public static final int VALIDATE_OTP_REQUEST = 403;
    /**
     * Fields bound by AccountFragment_ViewBinding; each Layout row passes taps on to its EditText
     * through the listeners set in settingView.
     */
    @BindView(R.id.usernameLayout)
    RelativeLayout usernameLayout;
    @BindView(R.id.usernameText)
    EditText usernameText;
    @BindView(R.id.userSurnameLayout)
    RelativeLayout userSurnameLayout;
    @BindView(R.id.userSurnameText)
    EditText userSurnameText;
    @BindView(R.id.userEmailLayout)
    RelativeLayout userEmailLayout;
    @BindView(R.id.userEmailText)
    EditText userEmailText;
    @BindView(R.id.userPhoneLayout)
    RelativeLayout userPhoneLayout;
    @BindView(R.id.ccpInput)
    CountryCodePicker ccpInput;
    @BindView(R.id.userPhoneText)
    EditText userPhoneText;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.notificationPushSwitch)
    SwitchCompat notificationPushSwitch;

    /**
     * Loaded in settingView; stays null when no credentials are stored or no user has that ID, and
     * then the fields stay empty.
     */
    private User currentUser = null;
    /**
     * True once any field has been edited after loading. It controls the save item's visibility
     * and whether Home asks before closing, and it is cleared by a successful edit or by any
     * showAlert.
     */
    private boolean isDirty = false;
    /**
     * Set by edits to name, surname or email, since the three share textWatcher; after a
     * successful save it causes the stored name and surname to be rewritten.
     */
    private boolean isDirtyName = false;
    private boolean isCloseAlert = false;
    private boolean isLoading = false;
    /**
     * Set by any phone edit; after the next successful save it opens the OTP validation screen
     * once and is reset.
     */
    private boolean validateOTPNeeded = false;
    /**
     * System permission, re-read on resume, and the user's stored preference; the switch starts
     * checked only when both are true.
     */
    boolean notificationPushSystemEnable = true;
    boolean notificationPushUserEnable = true;


    private MenuItem saveButton;
    private AccountComponent component;

    /**
     * Password sent in a pending change-password edit. accountEdited stores it in Credentials only
     * when that edit succeeds, then clears it.
     */
    private String newPassword;
    /**
     * Host activity when it implements the interface; null otherwise and after detach, so every
     * use is guarded.
     */
    private AccountFragment.OnAccountFragmentListener mListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account;
    }

    @Override
    public AccountPresenter createPresenter() {
        return component.presenter();
    }

    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        return fragment;
    }

    public interface OnAccountFragmentListener {
        void onDeleteAccountSuccess();

        void logoutFromChangePassword();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before the base onCreate so the component already exists by the time
        // createPresenter is called.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.settingView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read because notification permission can change in system settings while the screen
        // is away. If the switch was checked, unchecking it fires the switch listener, which
        // unregisters push and stores the preference as off.
        notificationPushSystemEnable = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        if (!notificationPushSystemEnable && notificationPushUserEnable) {
            notificationPushSwitch.setChecked(false);
        }
    }

    /**
     * Text watchers are attached only after the fields are filled, so loading the stored values
     * neither marks the form dirty nor sets validateOTPNeeded.
     */
    private void settingView() {
        Credentials credentials = SomfyApp.getCredentials();
        notificationPushSystemEnable = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();

        boolean countrySelected = false;
        if (credentials != null) {
            currentUser = User.getUserByID(credentials.getUserId());
            if (currentUser != null) {
                usernameText.setText(currentUser.getFIRSTNAME());
                usernameText.setHint(currentUser.getFIRSTNAME());

                userSurnameText.setText(currentUser.getLASTNAME());
                userSurnameText.setHint(currentUser.getLASTNAME());

                userEmailText.setText(currentUser.getEMAIL());
                userEmailText.setHint(currentUser.getEMAIL());

                notificationPushUserEnable = credentials.isNotificationsEnable();

                // A stored number counts only when it is longer than 6 characters; for example
                // '12345' leaves the phone field and the picker untouched, while '612345678' is
                // shown.
                if (currentUser.getMOBILE() != null && currentUser.getMOBILE().length() > 6) {
                    userPhoneText.setText(currentUser.getMOBILE());
                    userPhoneText.setHint(currentUser.getMOBILE());
                    if (currentUser.getMOBILECC() != null && currentUser.getMOBILECC().length() > 0) {
                        try {
                            // MOBILECC must parse as an integer such as '34'. A non-numeric code
                            // throws, the exception is only logged, and countrySelected stays
                            // false so the locale fallback below runs.
                            int phone_code = Integer.valueOf(currentUser.getMOBILECC()).intValue();
                            ccpInput.setDefaultCountryUsingPhoneCode(phone_code);
                            ccpInput.resetToDefaultCountry();
                            countrySelected = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Shared by the four row listeners below: tapping anywhere on a row focuses its field and
        // asks for the soft keyboard.
        final InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        usernameLayout.setOnClickListener(v -> {
            usernameText.requestFocus();
            imgr.showSoftInput(usernameText, InputMethodManager.SHOW_IMPLICIT);
        });

        userSurnameLayout.setOnClickListener(v -> {
            userSurnameText.requestFocus();
            imgr.showSoftInput(userSurnameText, InputMethodManager.SHOW_IMPLICIT);
        });
        userEmailLayout.setOnClickListener(v -> {
            userEmailText.requestFocus();
            imgr.showSoftInput(userEmailText, InputMethodManager.SHOW_IMPLICIT);
        });
        userPhoneLayout.setOnClickListener(v -> {
            userPhoneText.requestFocus();
            imgr.showSoftInput(userPhoneText, InputMethodManager.SHOW_IMPLICIT);
        });

        usernameText.addTextChangedListener(textWatcher);
        userSurnameText.addTextChangedListener(textWatcher);
        userEmailText.addTextChangedListener(textWatcher);
        // The phone field has its own watcher so that its edits request OTP validation instead of
        // flagging the name.
        userPhoneText.addTextChangedListener(textWatcherPhone);

        if (!countrySelected) {
            // no country from the user's phone code, fall back to the device locale
            try {
                // Country is the locale's region code, such as 'ES'; any exception from the picker
                // is only logged.
                String regionCode = Locale.getDefault().getCountry();
                ccpInput.setDefaultCountryUsingNameCode(regionCode);
                ccpInput.resetToDefaultCountry();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set before the listener is attached, so the initial state triggers no register or
        // unregister call.
        this.notificationPushSwitch.setChecked(notificationPushSystemEnable && notificationPushUserEnable);
        this.notificationPushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The switch cannot turn on while system notifications are off. Resetting it fires
            // this listener again with false, which unregisters and stores the preference as off;
            // showAlert also clears isDirty and hides the save item.
            if (isChecked && !notificationPushSystemEnable) {
                showAlert(getString(R.string.info_header), getString(R.string.notification_push_help));
                buttonView.setChecked(false);
            } else {
                if (isChecked) {
                    // The presenter only logs the server result, so the stored preference follows
                    // the switch even when the call fails.
                    presenter.registerNotificationPush(SomfyApp.getPushHardwareId(true));
                } else {
                    presenter.unregisterNotificationPush(SomfyApp.getPushHardwareId(true));
                }
                Credentials.setNotificationPushEnable(getActivity(), isChecked);
            }
        });


    }

    @Override
    public void initializeDependencyInjector() {
        // Built from the application-wide component; it supplies the presenter returned by
        // createPresenter.
        component = DaggerAccountComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared before inflating so only this menu's items are shown.
        menu.clear();
        inflater.inflate(R.menu.setting_menu, menu);
        saveButton = menu.findItem(R.id.action_save_locks);
        // Visible at once only when edits are already pending, for example when the menu is
        // rebuilt.
        saveButton.setVisible(isDirty);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAccountFragmentListener) {
            mListener = (OnAccountFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With unsaved edits Home asks to save or exit; otherwise it closes the host
                // activity.
                if (isDirty) {
                    showAlertSaveAccount();
                } else {
                    getActivity().finish();
                }
                return true;
            case R.id.action_save_locks:
                saveAction();
                return true;

        }
        return false;
    }

    /**
     * Sends only profile fields, with the password and PIN arguments null. An empty phone is sent
     * as null with a null country code. While a request is loading, nothing is sent, though the
     * keyboard is still hidden.
     */
    private void saveAction() {
        boolean isValid = validateForm(usernameText.getText().toString(), userSurnameText.getText().toString(), userEmailText.getText().toString(), userPhoneText.getText().toString());
        if (isValid) {
            UtilsActivitys.hideKeyboard(getActivity());
            if (!isLoading) {
                String phoneNumber = userPhoneText.getText().toString();
                if (phoneNumber != null && phoneNumber.length() <= 0) phoneNumber = null;
                String phoneCC = null;
                if (phoneNumber != null) phoneCC = ccpInput.getSelectedCountryCode();
                // Cleared so that success of this profile edit cannot store a password left over
                // from an earlier change.
                newPassword = null;
                presenter.doEdit(usernameText.getText().toString(), userSurnameText.getText().toString(), userEmailText.getText().toString(), phoneCC, phoneNumber, null, null, null, null);
            }
        }
    }

    /**
     * Save runs saveAction but does not close the screen; if validation fails, the form stays open
     * with the field error shown. Exit drops the edits and finishes the activity.
     */
    private void showAlertSaveAccount() {
        isCloseAlert = true;
        new AlertDialog.Builder(getContext()).
                setMessage(getString(R.string.more_options_uncommited_changes)).
                setTitle(getString(R.string.close)).
                setPositiveButton(getString(R.string.button_save), (di, i) -> {
                    this.saveAction();
                    di.dismiss();
                }).setNegativeButton(getString(R.string.exit), (di, i) -> {
            di.dismiss();
            getActivity().finish();

        }).
                create().show();
    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void showAlert(String title, String message) {
        // Every alert ends the loading state and clears isDirty, so after an error the save item
        // stays hidden until the next edit and Home closes without asking.
        isDirty = false;
        isLoading = false;
        super.showAlert(getContext(), title, message);
        saveButton.setVisible(false);
    }

    @Override
    public void isLoadingEnabled(boolean isLoading) {
        this.isLoading = isLoading;
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void accountEdited(boolean isSuccess, String message, String otp) {
        isLoading = false;
        saveButton.setVisible(false);
        if (isSuccess) {
            isDirty = false;
            showMessage(getActivity(), getString(R.string._LANG_ACCOUNT_UPDATED));
            if (newPassword != null) {
                Credentials.updatePassword(getContext(), newPassword);
                newPassword = null;
            }
            // Any edit to name, surname or email sets isDirtyName, so an email-only edit also
            // rewrites the stored name and surname with the current field values.
            if (isDirtyName) {
                String name = usernameText.getText().toString();
                String surname = userSurnameText.getText().toString();
                Credentials.updateUserInfo(getContext(), name, surname);
                isDirtyName = false;
            }
            // otp is null unless the presenter saw the server report the code as sent.
            if (validateOTPNeeded) {
                validateOTPNeeded = false;
                ValidateOTPActivity.start(this, otp, null, 2, VALIDATE_OTP_REQUEST);
            }
        } else {
            // Goes through showAlert, so isDirty is reset while the rejected values stay in the
            // fields.
            this.showAlert("Error", message);
        }

    }

    @Override
    public void accountDeleted(boolean isSuccess, String error) {
        // On success the host handles the deletion, and without a listener nothing happens. A null
        // error falls back to a generic message.
        if (isSuccess) {
            if (mListener != null) {
                mListener.onDeleteAccountSuccess();
            }
        } else {
            this.showAlert("Error", error != null ? error : getString(R.string.delete_account_error));
        }
    }


    @OnClick(R.id.changePasswordLayout)
    public void showChangePassword() {
        // The new password comes back in onActivityResult under NEW_PASS_REQUEST.
        AccountChangePasswordActivity.start(this, NEW_PASS_REQUEST);
    }

    @OnClick(R.id.pincodeLayout)
    public void showPincode() {
        AccountSettingPasscodeActivity.start(this, PINCODE_REQUEST);
    }

    @OnClick(R.id.deleteAccountButton)
    public void deleteAccount() {
        // Only Confirm calls the presenter; Cancel just closes the dialog.
        new AlertDialog.Builder(getContext()).
                setMessage(getString(R.string.delete_account_advice_message)).
                setTitle(getString(R.string.delete_account_button)).
                setPositiveButton(getString(R.string.confirm), (di, i) -> {
                    presenter.deleteAccount();
                    di.dismiss();
                }).setNegativeButton(getString(R.string.button_cancel), (di, i) -> {
            di.dismiss();
        }).
                create().show();
    }


    /**
     * Checks email first (present, then format), then name, surname and phone. The first failure
     * sets the error on that field, focuses it and returns false, so empty email and empty name
     * report only the email. Phone is optional: empty passes, and a non-empty value must pass
     * isValidPhoneNo.
     */
    private boolean validateForm(String name, String surname, String email, String phone) {

        if (email.length() == 0) { // simple validation
            userEmailText.setError(getString(R.string.complete_all_fields));
            userEmailText.requestFocus();
            return false;
        }
        if (!UtilsMethods.isValidEmailAddress(email)) {
            userEmailText.setError(getString(R.string.invalid_email));
            userEmailText.requestFocus();

            return false;
        }

        if (name.length() == 0) { // simple validation
            usernameText.setError(getString(R.string.complete_all_fields));
            usernameText.requestFocus();

            return false;
        }
        if (surname.length() == 0) { // simple validation
            userSurnameText.setError(getString(R.string.complete_all_fields));
            userSurnameText.requestFocus();

            return false;
        }
        if (phone.length() > 0 && !UtilsMethods.isValidPhoneNo(phone)) {
            userPhoneText.setError(getString(R.string._CORE_LANG_ERROR_INVALID_PHONE_NUMBER));
            userPhoneText.requestFocus();
            return false;
        }


        return true;
    }

    private void setDirty() {
        isDirty = true;
        // saveButton is null until the options menu is created; onCreateOptionsMenu then uses
        // isDirty to set its visibility.
        if (saveButton != null && !saveButton.isVisible()) saveButton.setVisible(true);
    }

    /**
     * Shared by name, surname and email; it fires on every keystroke.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setDirty();
            isDirtyName = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Phone only; besides marking the form dirty, it flags OTP validation for after the save.
     */
    private TextWatcher textWatcherPhone = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setDirty();
            validateOTPNeeded = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AccountFragment", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + data);
        // Each result triggers a doEdit that carries only its own fields, with all others null.
        // Apart from the sign-in-site choice, results that are not RESULT_OK or have no data are
        // ignored.
        if (requestCode == NEW_PASS_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // newPassword is kept so that accountEdited can store it once the server accepts
                // the change.
                String currentPass = data.getStringExtra("KEY_CURRENT_PASS");
                newPassword = data.getStringExtra("KEY_NEW_PASS1");
                String newPass2 = data.getStringExtra("KEY_NEW_PASS2");
                presenter.doEdit(null, null, null, null, null, currentPass, newPassword, newPass2, null);
            } else if (resultCode == AccountChangePasswordActivity.RESULT_SIGN_IN_SITE && mListener != null) {
                // Changed on the sign-in site, the stored password no longer works: the host ends
                // the session. Nothing happens if the host does not implement
                // OnAccountFragmentListener.
                mListener.logoutFromChangePassword();
            }
        } else if (requestCode == PINCODE_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("KEY_NEW_PIN")) {
                String pin = data.getStringExtra("KEY_NEW_PIN");
                // While a request is loading, a pending password from it is kept; otherwise the
                // field is cleared so this PIN edit's success cannot store an old password.
                if (!isLoading) newPassword = null;
                presenter.doEdit(null, null, null, null, null, null, null, null, pin);
            }
        }
    }
}
