/*
 * Screen where the user enters an email to request a password reset. initializeDependencyInjector
 * builds the component from which createPresenter takes the presenter. The send button validates
 * the field, hides the keyboard and calls presenter.sendPassword. The presenter then drives the
 * view through isLoadingEnabled and forgotPasswordResult, which shows either a dialog offering to
 * open the mail app or an alert with the error message.
 */
package com.welvalor.somfy.view.forgot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.UtilsActivitys;

public class ForgotPasswordActivity extends BaseMVPActivity<ForgotPasswordView, ForgotPasswordPresenter> implements ForgotPasswordView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.emailText)
    EditText emailText;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.sendButton)
    Button sendButton;

    ForgotPasswordComponent forgotPasswordComponent;

    @Override
    public ForgotPasswordPresenter createPresenter() {
        // Needs forgotPasswordComponent to be set by initializeDependencyInjector first; called
        // before that, it throws NullPointerException.
        return forgotPasswordComponent.presenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initializeDependencyInjector() {
        this.forgotPasswordComponent = DaggerForgotPasswordComponent.builder().applicationComponent(SomfyApp.getApplicationComponent()).build();
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        animationEnter = 1;
        animationExit = 2;
    }

    @Override
    public void forgotPasswordResult(boolean result, String message, String codeFromUrl) {
        if (result) {
            // A failure with a null message shows nothing, and only the loading state is reset, by
            // the presenter.
            showGoToEmailAlert();
        } else if (message != null)
            showAlert("", message);
    }

    private void showGoToEmailAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string._LANG_RESET_PWD_EMAIL_SENT));
        alert.setTitle(getString(R.string.account_reset_password_title));
        // Only a positive button is set, so the dialog can be dismissed without opening mail by
        // pressing back or touching outside it.
        alert.setPositiveButton ("Open mail", (dialog, id) -> {
            openMailApplication();
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    private void openMailApplication() {
        // The selector intent opens the email app at its main screen rather than composing a
        // message; NEW_TASK starts it in its own task.
        Intent emailIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(emailIntent);
    }

    @Override
    public void isLoadingEnabled(boolean loading) {
        // INVISIBLE keeps both views' space in the layout, so the loading indicator and the button
        // swap places without shifting the form.
        loadingLayout.setVisibility((loading) ? View.VISIBLE : View.INVISIBLE);
        sendButton.setVisibility((loading) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showAlert(String title, String message) {
        showAlert(this, title, message);
    }

    @OnClick(R.id.sendButton)
    public void requestPasswordClick() {
        String email = emailText.getText().toString();
        if (validateForm(email)) {
            UtilsActivitys.hideKeyboard(this);
            presenter.sendPassword(email);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        context.startActivity(intent);
    }

    private boolean validateForm(String email) {
        // Only an empty field is rejected: a single space has length 1 and goes to the presenter
        // unchanged.
        if (email.length() == 0) {
            emailText.setError(getString(R.string.complete_all_fields));
            emailText.requestFocus();
            return false;
        }
        return true;
    }
}
