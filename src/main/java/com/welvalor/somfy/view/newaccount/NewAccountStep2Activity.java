/*
 * Second sign-up screen: it collects first and last name, an optional phone number with country
 * code and two consent checkboxes, then passes them to the presenter along with the email and
 * password from the launching intent. The presenter answers through the NewAccountView callbacks.
 * Those callbacks route the user to OTP validation, the login screen, passcode setup or the main
 * screen. Launching with startFromSSO hides the name fields and skips their checks. The email and
 * pass fields, shared by the click handler and every callback, are only filled when the sign-up
 * button is clicked, so callbacks that run earlier see null.
 */
package com.welvalor.somfy.view.newaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.browser.BrowserActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;
import com.welvalor.somfy.view.validateotp.ValidateOTPActivity;
import com.hbb20.CountryCodePicker;

import java.util.Locale;

public class NewAccountStep2Activity
        extends BaseMVPActivity<NewAccountView, NewAccountPresenter>
        implements NewAccountView {

    /**
     * Intent extra keys: start and startFromSSO write them, and clickCreateAccount and settingView
     * read them back, so the keys must match on both sides.
     */
    private static final String EXTRA_SSO = "EXTRA_SSO";
    private static final String EXTRA_EMAIL = "EMAIL_FIELD";
    private static final String EXTRA_PASS = "PASS_FIELD";
    /**
     * Bundle key under which onSaveInstanceState stores presenter.isRegister();
     * onRestoreInstanceState reads it back.
     */
    public static final String SHOULD_LLOAD_LOGIN_SCREEN = "SHOULD_LLOAD_LOGIN_SCREEN";

    /**
     * Request codes for the started activities; onActivityResult only checks VALIDATE_OTP_REQUEST.
     */
    private static final int SET_PASSCODE_REQUEST = 500;
    public static final int VALIDATE_OTP_REQUEST = 601;

    public static void start(Context context, String email, String pass) {
        Intent intent = new Intent(context, NewAccountStep2Activity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASS, pass);
        context.startActivity(intent);
    }

    /**
     * Same as start but also sets EXTRA_SSO, which settingView uses to hide the name fields and
     * validateForm uses to skip their checks.
     */
    public static void startFromSSO(Context context, String email, String pass) {
        Intent intent = new Intent(context, NewAccountStep2Activity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASS, pass);
        intent.putExtra(EXTRA_SSO,true);
        context.startActivity(intent);
    }


    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.nameText)    EditText nameText;
    @BindView(R.id.surnameText) EditText surnameText;
    @BindView(R.id.phoneText)   EditText phoneText;
    @BindView(R.id.ccpInput) CountryCodePicker ccpInput;
    @BindView(R.id.loadingLayout) LinearLayout loadingLayout;
    @BindView(R.id.signupButton)  Button signupButton;
    @BindView(R.id.temsCheckbox) CheckBox temsCheckbox;
    @BindView(R.id.privacyCheckbox) CheckBox privacyCheckbox;

    /**
     * Filled from the intent extras only inside clickCreateAccount, so they are null until the
     * sign-up button has been clicked in this instance.
     */
    private String pass;
    private String email;

    /**
     * When true, gotoLogin opens OTP validation for the stored email instead of the login screen,
     * and clears the flag first so the redirect happens once.
     */
    private boolean validateOTPNeeded = false;
    private boolean isFromSSOLogin = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_account_step2;
    }

    @Override
    protected void initializeDependencyInjector() {
        newAccountComponent = DaggerNewAccountComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public NewAccountPresenter createPresenter() {
        return newAccountComponent.presenter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the presenter reports a registration, the login is issued again with the stored
        // credentials; clickLogin passes none.
        if (presenter.isRegister()){
            presenter.clickOnLoginButton(email,pass);
        }
    }

    @OnClick(R.id.loginButton)
    public void clickLogin(){
        presenter.clickOnLoginButton(null,null);
    }

    @OnClick(R.id.signupButton)
    public void clickCreateAccount(){
        // The credentials are read from the launching intent at click time, not from any field on
        // this screen.
        email = getIntent().getStringExtra(EXTRA_EMAIL);
        pass = getIntent().getStringExtra(EXTRA_PASS);
        String firstname = nameText.getText().toString();
        String lastname = surnameText.getText().toString();
        String phone = phoneText.getText().toString();

        if (validateForm(firstname, lastname, phone)){

            UtilsActivitys.hideKeyboard(this);

            // An empty phone sends a null country code; for example, phone "612345678" with the
            // picker on code 34 sends "34" along with the number.
            validateOTPNeeded = (phone != null && phone.length() > 0);
            String phoneCCP = null;
            if(validateOTPNeeded){
                phoneCCP = ccpInput.getSelectedCountryCode();
            }
            validateOTPNeeded = false;
            presenter.createAccount(firstname, lastname, phoneCCP, phone, email, pass, pass);
        }
    }

    @OnClick(R.id.temsButton)
    public void temsConditionsClick(){
        String temsURL = "https://terms.example/conditions.html";
        BrowserActivity.start(this, temsURL);
    }

    @OnClick(R.id.privacyButton)
    public void privacyConditionsClick(){
        String privacyURL = "https://privacy.example/policy.html";
        BrowserActivity.start(this, privacyURL);
    }

    @Override
    public void settingView() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        animationEnter=1;
        animationExit=2;

        // Preselects the picker country from the device locale; any exception, such as a locale
        // with no country, is ignored.
        try{
            Locale locale = Locale.getDefault();
            String loc = locale.getCountry();
            ccpInput.setDefaultCountryUsingNameCode(loc);
            ccpInput.resetToDefaultCountry();
        }catch(Exception ignored){}

        // SSO sign-ups do not ask for names, so both name fields are hidden, and validateForm
        // skips them using the same flag.
        isFromSSOLogin = getIntent().getBooleanExtra(EXTRA_SSO, false);
        if (isFromSSOLogin){
            nameText.setVisibility(View.GONE);
            surnameText.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, marking that view with an error:
     * first name, last name (both skipped for SSO), phone only when non-empty, then terms, then
     * privacy. For example, an empty name with terms unchecked reports only the name.
     */
    private boolean validateForm(String firstname, String lastname, String phone){

        if (firstname.length() == 0 && !isFromSSOLogin) {
            nameText.setError(getString(R.string.complete_all_fields));
            nameText.requestFocus();
            return false;
        }
        if (lastname.length() == 0 && !isFromSSOLogin) {
            surnameText.setError(getString(R.string.complete_all_fields));
            surnameText.requestFocus();
            return false;
        }
        if (phone.length() > 0 && !UtilsMethods.isValidPhoneNo(phone)) {
            phoneText.setError(getString(R.string._CORE_LANG_ERROR_INVALID_PHONE_NUMBER));
            phoneText.requestFocus();
            return false;
        }

        if (!temsCheckbox.isChecked()){
            temsCheckbox.setError(getString(R.string.terms_conditions_error));
            return false;
        }

        if (!privacyCheckbox.isChecked()){
            privacyCheckbox.setError(getString(R.string.privacy_policy_error));
            return false;
        }

        return true;
    }

    /**
     * A pending OTP check takes precedence; otherwise login opens prefilled when an email is
     * given, or blank when email is null.
     */
    @Override
    public void gotoLogin(String email, String password) {
        if (validateOTPNeeded){
            validateOTPNeeded = false;
            ValidateOTPActivity.start(this, null, this.email, 1, VALIDATE_OTP_REQUEST);
            return;
        }

        if(email != null){
            LoginActivity.start(this, email, password);
        } else {
            LoginActivity.start(this);
        }
    }

    @Override
    public void isLoadingEnabled(boolean isLoadingEnabled) {
        // INVISIBLE rather than GONE keeps both views taking up space, so swapping the spinner and
        // the button does not shift the layout.
        loadingLayout.setVisibility(isLoadingEnabled ? View.VISIBLE : View.INVISIBLE);
        signupButton.setVisibility(isLoadingEnabled ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showAlert(String title, String message) {
        showAlert(this, title, message);
    }

    @Override
    public void createAccountResult(boolean success, String msg) {
        // On success the user moves on with the intent's credentials; a failure with a null
        // message shows nothing.
        if(success){
            validateOTPNeeded = false;
            gotoLogin(email, pass);
        } else if (msg != null){
            showAlert(this, getString(R.string.title_register_form), msg);
        }
    }

    /**
     * For an SSO account that already exists, login opens with only the email, after the user
     * dismisses the message if one was given.
     */
    @Override
    public void accountAlreadyExistsSSO(String msg) {
        validateOTPNeeded = false;
        if (msg != null){
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setTitle(getString(R.string.title_register_form))
                    .setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        gotoLogin(email, null);
                    })
                    .create().show();
        } else {
            gotoLogin(email, null);
        }
    }

    private void openMailApplication() {
        Intent emailIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(emailIntent);
    }

    private void enter(){
        MainActivity.start(this,true);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Records whether the presenter reports a registration, so a recreated activity can go
     * straight to login.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SHOULD_LLOAD_LOGIN_SCREEN, presenter.isRegister());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // email and pass are not saved in the bundle, so after recreation they are null and
        // gotoLogin opens a blank login screen.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SHOULD_LLOAD_LOGIN_SCREEN, false)){
            gotoLogin(email, pass);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from OTP validation, whatever its resultCode, leads to login; other request
        // codes, including SET_PASSCODE_REQUEST, are ignored here.
        if (requestCode == VALIDATE_OTP_REQUEST){
            validateOTPNeeded = false;
            gotoLogin(email, pass);
        }

    }

    @Override
    public void showResultLogin(boolean isSuccess, String message,
                                String userId, String email, String firstname, String lastname, String pincode, String siteIdAdmin) {
        // On success the user goes to passcode setup when saving reports nothing stored and
        // siteIdAdmin is null or empty; otherwise to the main screen. For example, siteIdAdmin ""
        // with a null save result opens SetPasscodeActivity.
        if(isSuccess){
            // This stores the field pass from the intent, not the firstname argument.
            Boolean savingCredential = Credentials.saveCredentialsIsPasscodeEnable(this, userId, email, pass, lastname, pincode, siteIdAdmin);
            // Enable the passcode when the server returned one and none is stored yet
            if (siteIdAdmin != null && siteIdAdmin.length() > 0 && savingCredential == null) {
                Credentials.setPassCodeEnable(this, true, false, siteIdAdmin);
                savingCredential = true;
            }
            // Check if should show the passcode view
            if (savingCredential == null){
                //Show the set passcode view
                SetPasscodeActivity.start(this, SET_PASSCODE_REQUEST, 1, null);
            }else{
                //Go to main activity
                openMain();
            }
        } else{
            showAlert("Error", message);
        }
    }

    @Override
    public void confirmCodeNeeded() {
        // The OTP screen's result returns through onActivityResult, which then moves to login.
        ValidateOTPActivity.start(this, null, email, 1, VALIDATE_OTP_REQUEST);
    }

    private void openMain(){
        // animationExit is zeroed before leaving; finishAffinity then closes this activity and
        // those below it with the same affinity, so back does not return to sign-up.
        animationExit = 0;
        MainActivity.start(this,true);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void loginSSOSuccessUserNotFound() {
        // Relaunches this screen in SSO mode with the current email and pass, which are null if
        // sign-up was not clicked.
        startFromSSO(this,email, pass);
    }

    /**
     * Built in initializeDependencyInjector; createPresenter reads it, so the component must be
     * built first.
     */
    NewAccountComponent newAccountComponent;
}
