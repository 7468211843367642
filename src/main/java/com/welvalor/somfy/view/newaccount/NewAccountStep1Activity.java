/*
 * First step of sign-up: it collects an email and two password entries, checks them locally, then
 * asks the SSO data source whether the email is already registered. A registered address shows an
 * alert that leads to the login screen with the email filled in. An unregistered address, or a
 * failed lookup, opens NewAccountStep2Activity with the email and password. Dependencies are
 * injected in onCreate from a new component built on the application component. The pending lookup
 * is tracked in a CompositeDisposable that is cleared in onDestroy.
 */
package com.welvalor.somfy.view.newaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.rest.SSOAuthRestDataSource;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.invitation.InvitationActivity;
import com.welvalor.somfy.view.login.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class NewAccountStep1Activity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.emailText)
    EditText emailText;
    @BindView(R.id.pass1Text)
    EditText pass1Text;
    @BindView(R.id.pass2Text)
    EditText pass2Text;

    /**
     * Intent key for an optional prefilled email, read in settingView.
     */
    private final static String EXTRA_EMAIL = "EXTRA_EMAIL";
    @Inject
    SSOAuthRestDataSource oauthRestDataSource;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // oauthRestDataSource stays null until this line runs, and nextStep depends on it.
        DaggerNewAccountComponent.builder().applicationComponent(SomfyApp.getApplicationComponent()).build().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewAccountStep1Activity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String email) {
        Intent intent = new Intent(context, NewAccountStep1Activity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        context.startActivity(intent);
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        animationEnter = 1;
        animationExit = 2;

        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        // The field is filled only when an email extra was passed and the view is bound.
        if (getIntent()!= null && email != null && emailText != null) {
            emailText.setText(email);
        }
    }

    @OnClick(R.id.loginButton)
    public void goToLogin() {
        LoginActivity.start(this);
    }

    @OnClick(R.id.invitationButton)
    public void goToInvitation() {
        InvitationActivity.start(this);
    }

    @OnClick(R.id.nextButton)
    public void nextStep() {

        String email = emailText.getText().toString();
        String pass = pass1Text.getText().toString();
        String pass2 = pass2Text.getText().toString();

        if (validateForm(email, pass, pass2)) {

            // The lookup runs on a new thread and its result is delivered on the main thread,
            // where the callbacks touch views and start activities. Each valid click adds another
            // subscription to disposables.
            disposables.add(oauthRestDataSource.userExists(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(this::onUserExists, this::onUserExistsError));
        }
    }

    /**
     * A failed existence check is not shown to the user; the flow continues to step 2 as if the
     * address were free.
     */
    private void onUserExistsError(Throwable throwable) {
        goToStep2();
    }

    private void onUserExists(Boolean userExists) {
        if (userExists) {

            AlertDialog alerta = new AlertDialog.Builder(this).create();

            alerta.setMessage(getString(R.string._LANG_ACCOUNT_ERROR_ALREADY_USED));
            alerta.setTitle(getString(R.string.title_register_form));

            alerta.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                dialog.dismiss();
                // Opens LoginActivity with the typed email and null as the second value.
                gotoLogin();
            });

            alerta.show();

        }
        else {
            goToStep2();
        }

    }

    private void goToStep2() {

        // Rereads the fields rather than reusing the values checked in nextStep, so edits made
        // while the lookup was pending are what step 2 receives.
        String email = emailText.getText().toString();

        String pass = pass1Text.getText().toString();

        UtilsActivitys.hideKeyboard(this);

        NewAccountStep2Activity.start(this, email, pass);
    }

    public void gotoLogin() {
        LoginActivity.start(this, emailText.getText().toString(), null);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which sets an error on that field
     * and focuses it: empty email, malformed email, empty first password, empty confirmation,
     * first password under 8 characters, then mismatched confirmation. For example, "abc1234"
     * typed in both fields fails the length check, so the match check never runs.
     */
    private boolean validateForm(String emailString, String pass1String, String pass2String) {

        if (emailString.length() == 0) {
            emailText.setError(getString(R.string.complete_all_fields));
            emailText.requestFocus();
            return false;
        }

        if (!UtilsMethods.isValidEmailAddress(emailString)) {
            emailText.setError(getString(R.string.invalid_email));
            emailText.requestFocus();
            return false;
        }

        if (pass1String.length() == 0) {
            pass1Text.setError(getString(R.string.complete_all_fields));
            pass1Text.requestFocus();
            return false;
        }

        if (pass2String.length() == 0) {
            pass2Text.setError(getString(R.string.complete_all_fields));
            pass2Text.requestFocus();
            return false;
        }

        if (pass1String.length() < 8) {
            pass1Text.setError(getString(R.string.password_too_short));
            pass1Text.requestFocus();
            return false;
        }

        if (!pass2String.equals(pass1String)) {
            pass2Text.setError(getString(R.string.passwords_not_equals));
            pass2Text.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // clear() disposes the pending lookup so its callbacks do not run against a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_account_step1;
    }


}
