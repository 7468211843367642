/*
 * Provides the login screen: it reads email and password, checks neither is empty and passes them
 * to the presenter. The presenter's callbacks route the user to passcode setup, OTP validation,
 * SSO account creation or the main screen. There are three entry points: plain, with credentials
 * prefilled (which also logs in automatically after a delay) and from the passcode screen. The
 * passcode entry clears the task and logs the session out. createPresenter reads loginComponent,
 * so initializeDependencyInjector must run before the presenter is created. Child screens report
 * back through onActivityResult using the two request codes below.
 */
package com.welvalor.somfy.view.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.newaccount.NewAccountStep2Activity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;
import com.welvalor.somfy.view.validateotp.ValidateOTPActivity;

public class LoginActivity extends BaseMVPActivity<LoginView, LoginPresenter> implements LoginView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.signupButton)
    TextView signupButton;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.emailText)
    TextView emailText;
    @BindView(R.id.passText)
    TextView passText;

    private static final String EXTRA_FROM_PASSCODE = "EXTRA_FROM_PASSCODE";
    private boolean isFromPassCode = false;
    private static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    private static final String EXTRA_PASS = "EXTRA_PASS";

    private LoginComponent loginComponent;


    /**
     * When isFromPassCode is true, CLEAR_TASK with NEW_TASK makes this the only activity in a
     * fresh task, so Back cannot return to the screens behind it.
     */
    public static void start(Context context, boolean isFromPassCode){
        Intent loginActivityIntent = new Intent(context, LoginActivity.class);
        loginActivityIntent.putExtra(EXTRA_FROM_PASSCODE, isFromPassCode);
        if(isFromPassCode){
            loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(loginActivityIntent);

    }

    public static void start(Context context){
        Intent loginActivityIntent = new Intent(context, LoginActivity.class);
        context.startActivity(loginActivityIntent);

    }

    /**
     * settingView copies these extras into the fields and starts a login on its own.
     */
    public static void start(Context context, String email, String pass){
        Intent loginActivityIntent = new Intent(context, LoginActivity.class);
        loginActivityIntent.putExtra(EXTRA_EMAIL, email);
        loginActivityIntent.putExtra(EXTRA_PASS, pass);
        context.startActivity(loginActivityIntent);

    }

    /**
     * These request codes are matched in onActivityResult to decide whether to open the main
     * screen or retry the login.
     */
    private static final int SET_PASSCODE_REQUEST = 500;
    private static final int VALIDATE_OTP_REQUEST = 501;

    @Override
    protected void initializeDependencyInjector() {
        // loginComponent must be set here, because createPresenter dereferences it.
        loginComponent = DaggerLoginComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();

    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);

        Intent intent = getIntent();

        String emailFromIntent = intent.getStringExtra(EXTRA_EMAIL);
        String passFromIntent  = intent.getStringExtra(EXTRA_PASS);


        // The password is only used when an email extra is also present, so a password alone fills
        // nothing and starts no login.
        if(emailFromIntent != null){
            emailText.setText(emailFromIntent);
            if(passFromIntent != null){
                passText.setText(passFromIntent);

                // The lambda captures the extra values, not the text fields. Edits made during the
                // SomfyApp.ONE_SEC delay therefore do not change what is sent.
                new Handler(getMainLooper()).postDelayed(() -> {
                    presenter.doLogin(emailFromIntent, passFromIntent, SomfyApp.getPushHardwareId(false));

                }, SomfyApp.ONE_SEC);
            }
        }

        isFromPassCode = intent.getBooleanExtra(EXTRA_FROM_PASSCODE, false);

        animationEnter = 1;
        animationExit = 2;

        // When opened from the passcode screen, up navigation and the sign-up button are hidden,
        // leaving login as the only way forward.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isFromPassCode);
        getSupportActionBar().setDisplayShowHomeEnabled(!isFromPassCode);
        signupButton.setVisibility(isFromPassCode ? View.GONE : View.VISIBLE);

        // Logs out on the server through the presenter with the push hardware id, then clears the
        // local session.
        if(isFromPassCode){
            presenter.logout(SomfyApp.getPushHardwareId(false));
            SomfyApp.logout();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.loginButton)
    public void login(){
        String email = emailText.getText().toString();
        String password = passText.getText().toString();

        if(validateForm(email, password)){
            UtilsActivitys.hideKeyboard(this);
            presenter.doLogin(email, password, SomfyApp.getPushHardwareId(false));
        }
    }

    @OnClick(R.id.signupButton)
    public void signup(){
        finish();
    }

    @OnClick(R.id.forgotButton)
    public void forgot(){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(SomfyApp.getSSOForgetPasswordLink()));
        startActivity(i);
    }


    @Override
    public void showAlert(String title, String message) {
        super.showAlert(this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean isLoading) {
        // The spinner and the login button swap visibility, so the button cannot be pressed while
        // a request is running. INVISIBLE keeps the button's layout space.
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        loginButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showResultLogin(boolean isSuccess,String message, String userId, String email, String firstname, String lastname, String pincode, String siteid) {

        if(isSuccess){

            // The password is read again from passText when the result arrives, not taken from the
            // value that was sent. A null Boolean means no passcode choice is stored yet.
            Boolean isPasscodeEnable = Credentials.saveCredentialsIsPasscodeEnable(this, userId, email, passText.getText().toString(), firstname,lastname,pincode);

            // A pincode from the server enables the passcode when none is stored yet
            if(pincode != null && pincode.length() > 0 && isPasscodeEnable == null){
                Credentials.setPassCodeEnable(this, true,false,pincode);
                isPasscodeEnable = true;
            }

            // Still null means there is no stored passcode and the server sent no pincode, so
            // passcode setup opens first. onActivityResult then opens the main screen. Both true
            // and false go straight to the main screen.
            if(isPasscodeEnable == null){
                SetPasscodeActivity.start(this, SET_PASSCODE_REQUEST, 1, null);
            } else {
                openMain();
            }



        }else {
            showAlert("Error", message);
        }

    }


    @Override
    public void confirmCodeNeeded() {
        // On RESULT_OK, onActivityResult calls login() again, which re-reads and re-validates the
        // current fields.
        ValidateOTPActivity.start(this, null, emailText.getText().toString(), 1, VALIDATE_OTP_REQUEST);
    }

    @Override
    public void loginSSOSuccessUserNotFound() {
        // Hands the typed email and password to account creation, because the SSO login succeeded
        // but no matching user exists.
        NewAccountStep2Activity.startFromSSO(this, emailText.getText().toString(), passText.getText().toString());
    }

    private boolean validateForm(String email, String pass){


        // Fields are checked in order and it stops at the first empty one. For example, with both
        // empty only the email gets an error and the focus. A whitespace-only value has length
        // above 0 and passes.
        if(email.length() == 0){
            emailText.setError(getString(R.string.complete_all_fields));
            emailText.requestFocus();
            return false;
        }

        if(pass.length() == 0){
            passText.setError(getString(R.string.complete_all_fields));
            passText.requestFocus();
            return false;
        }

        return true;

    }

    @Override
    public LoginPresenter createPresenter() {
        return loginComponent.presenter();
    }

    private void openMain(){
        // finishAffinity closes this activity and those below it in the task, so the main screen
        // is left on its own.
        animationExit = 0;
        MainActivity.start(this, true);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LoginActivity", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + data);
        // After passcode setup the main screen opens whatever the resultCode. The login is only
        // retried after OTP when the result is RESULT_OK.
        if (requestCode == SET_PASSCODE_REQUEST) {
            openMain();
        }else if(requestCode == VALIDATE_OTP_REQUEST && resultCode == RESULT_OK){
            login();
        }

    }
}
