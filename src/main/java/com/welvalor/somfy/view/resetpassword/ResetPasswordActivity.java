package com.welvalor.somfy.view.resetpassword;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.view.landing.LandingActivity;

/**
 * Screen for setting a new password. It needs an email and a code passed in through start() or
 * the reset link.
 */
public class ResetPasswordActivity extends BaseMVPActivity<ResetPasswordView, ResetPasswordPresenter>
    implements ResetPasswordView {


    private static final String EXTRA_EMAIL = "EXTRA_EMAIL";

    private static final String EXTRA_CODE = "EXTRA_CODE";

    private String email;

    private String code;

    @BindView(R.id.pass1Text)
    TextView pass1Text;

    @BindView(R.id.pass2Text)
    TextView pass2Text;

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;

    @BindView(R.id.resetButton)
    Button resetButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    ResetPasswordComponent resetPasswordComponent;

    boolean isFromDeeplink = false;



    /**
    * Method to call when the view is created.
    */
    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        animationEnter = 1;
        animationExit = 2;
        Intent intent = getIntent();
        email = intent.getStringExtra(EXTRA_EMAIL);
        code = intent.getStringExtra(EXTRA_CODE);
        // The reset link of the mail carries them as the reset page's u and c.
        if (intent.getData() != null) {
            isFromDeeplink = true;
            email = intent.getData().getQueryParameter("u");
            code = intent.getData().getQueryParameter("c");
        }
        // Both extras are required. If either is missing, the dialog's Ok closes the screen
        // through finish(), so the deep link routing below still applies.
        if (code == null || email == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.password_reset_error_parameters))
                .setTitle("Error")
                .setPositiveButton("Ok", (dialog, id) -> {
                    dialog.dismiss();
                    finish();

                })
                .create()
                .show();

        }
    }

    /**
     * Method to initialize each Dagger component and inject the application modules.
     */
    @Override
    protected void initializeDependencyInjector() {
        // createPresenter() reads this component, so it has to be built first.
        resetPasswordComponent = DaggerResetPasswordComponent.builder()
            .applicationComponent(SomfyApp.getApplicationComponent())
            .build();

    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        return resetPasswordComponent.presenter();
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }



    /**
     * Method to show an alert dialog with an error message.
     *
     * @param title title of the alert dialog
     * @param message message of the alert dialog
     */
    @Override
    public void showAlert(String title, String message) {
        showAlert(this, title, message);
    }

    /**
     * Method to set the loading suff when a request is running.
     *
     * @param isLoading boolean that indicates the state of the operaton
     */
    @Override
    public void isLoadingEnabled(boolean isLoading) {
        // The button is hidden while a request runs, so it cannot be pressed again until the
        // result arrives.
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        resetButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void finish() {
        // When opened from a deep link, closing goes to landing instead of back to whatever screen
        // lies underneath.
        if (isFromDeeplink) {
            openLanding();
        } else {
            super.finish();
        }
    }

    /**
     * Toolbar option item selected. Handle back button
     *
     * @param item item of the toolbar which was selected
     * @return true if the home button was handled, false otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen the same way back does.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Routed through finish() so the deep link rule also applies to back.
        finish();
    }

    @Override
    public void resetPasswordResult(boolean success, String message) {
        // On failure with a null message, nothing is shown.
        if (success) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.password_reset))
                .setTitle(null)
                .setPositiveButton("Ok", (dialog, id) -> {
                    dialog.cancel();
                    openLanding();
                })
                .create()
                .show();
        } else if (message != null) {
            showAlert("", message);
        }
    }

    private void openLanding() {
        // finishAffinity also closes the screens below in this task, so back cannot return to the
        // reset screen.
        LandingActivity.start(this);
        ActivityCompat.finishAffinity(this);
    }

    @OnClick(R.id.resetButton)
    public void resetButtonClick() {
        String pass1 = pass1Text.getText().toString();
        String pass2 = pass2Text.getText().toString();
        if (validateForm(pass1, pass2)) {
            presenter.resetPassword(email, code, pass1, pass2);
        }
    }

    /**
     * Checks run in this order, and only the first failure is flagged and focused. For example,
     * "abc"/"abc" fails on length, and "abcdefgh"/"abcdefgX" fails on equality. Length is checked
     * on the first field only. A match then makes the second field the same length.
     */
    private boolean validateForm(String text1, String text2) {
        if (text1.length() == 0) {
            pass1Text.setError(getString(R.string.complete_all_fields));
            pass1Text.requestFocus();
            return false;
        } else if (text2.length() == 0) {
            pass2Text.setError(getString(R.string.complete_all_fields));
            pass2Text.requestFocus();
            return false;
        } else if (text1.length() < 8) {
            pass1Text.setError(getString(R.string.password_too_short));
            pass1Text.requestFocus();
            return false;
        } else if (!text2.equals(text1)) {
            pass2Text.setError(getString(R.string.passwords_not_equals));
            pass2Text.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Email and code are sent as the extras that settingView() requires.
     */
    public static void start(Context mContext, String email, String code) {
        Intent i = new Intent(mContext, ResetPasswordActivity.class);
        i.putExtra(EXTRA_EMAIL, email);
        i.putExtra(EXTRA_CODE, code);
        mContext.startActivity(i);
    }
}
