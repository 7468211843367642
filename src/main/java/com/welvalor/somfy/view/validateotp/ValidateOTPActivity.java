/*
 * Screen where the user types a one-time code and submits it. The code either validates a login
 * or, when an email was passed in, confirms an account. The caller sets the mode, an optional
 * expected code and the email through intent extras; settingView reads them and styles the toolbar
 * to match. Submitting goes through the presenter, which turns loading on and off and then calls
 * validateOTPResult or onConfirmAccount. On success the activity returns RESULT_OK and closes; on
 * failure it shows the message.
 */
package com.welvalor.somfy.view.validateotp;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.EditTextPaste;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsActivitys;

public class ValidateOTPActivity extends BaseMVPActivity<ValidateOTPView, ValidateOTPPresenter>
        implements ValidateOTPView {

    /**
     * Built in initializeDependencyInjector, which has to run before createPresenter reads it.
     */
    ValidateOTPComponent component;

    @BindView(R.id.otpText)
    EditTextPaste otpText;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.sendButton)
    Button sendButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarValidateOPT)
    AppBarLayout appBar;

    /**
     * mode only changes the toolbar styling. Which request next sends depends on email, not on
     * mode.
     */
    private int mode = MODE_LOGIN;
    private String email = null;
    /**
     * Null when the caller passed no expected code, in which case no text watcher is added.
     */
    private String optDefault;
    private static String EXTRA_OPT = "EXTRA_OPT";
    private static String EXTRA_MODE = "EXTRA_MODE";
    private static String EXTRA_EMAIL = "EXTRA_EMAIL";


    public static final int MODE_LOGIN = 1;
    public static final int MODE_ACCOUNT = 2;

    @Override
    public ValidateOTPPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        // The application component is taken from SomfyApp.
        component = DaggerValidateOTPComponent.builder().applicationComponent(SomfyApp.getApplicationComponent()).build();
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        animationEnter = 1;
        animationExit = 2;

        Intent intent = getIntent();
        // Defaults to MODE_LOGIN when the extra is missing, as it is with the two shorter start
        // overloads.
        mode = intent.getIntExtra(EXTRA_MODE, MODE_LOGIN);
        optDefault = intent.getStringExtra(EXTRA_OPT);
        email = intent.getStringExtra(EXTRA_EMAIL);

        // a preset code submits automatically once it has been typed in full
        if (optDefault != null)
            otpText.addTextChangedListener(textWatcher);

        // Account mode gets a white toolbar and a confirmation title. Login mode keeps the default
        // look but removes the app bar's shadow on API 21 and above.
        if (mode == MODE_ACCOUNT) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.fontSelectedTabTitles));
            setTitle(getString(R.string.label_title_confirmation));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.setElevation(appBar, 0);
                appBar.setOutlineProvider(null);
            }
        }
    }

    @Override
    public void isLoadingEnabled(boolean show) {
        // The loading view and the send button swap visibility. INVISIBLE keeps their layout
        // space, so the screen does not shift.
        loadingLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        sendButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showAlert(String title, String description) {
        showAlert(this, title, description);
    }

    /**
     * Starts in login mode with no expected code and no email.
     */
    public static void start(StartActivityInterface startActivityInterface, int requestCode) {
        startActivityInterface.startActivityForResultSimple(new Intent(startActivityInterface.getContextSimple(), ValidateOTPActivity.class), requestCode);
    }

    /**
     * Login mode with an expected code, so input that matches it submits on its own.
     */
    public static void start(StartActivityInterface startActivityInterface, String optDefault, int requestCode) {
        Intent intent = new Intent(startActivityInterface.getContextSimple(), ValidateOTPActivity.class);
        intent.putExtra(EXTRA_OPT, optDefault);
        startActivityInterface.startActivityForResultSimple(intent, requestCode);
    }

    /**
     * A non-null email sends the code to account confirmation, whatever mode is passed.
     */
    public static void start(StartActivityInterface startActivityInterface, String optDefault, String email, int mode, int requestCode) {
        Intent intent = new Intent(startActivityInterface.getContextSimple(), ValidateOTPActivity.class);
        intent.putExtra(EXTRA_OPT, optDefault);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_EMAIL, email);
        startActivityInterface.startActivityForResultSimple(intent, requestCode);
    }

    @OnClick(R.id.sendButton)
    public void next() {
        // Reached from the send button and from the text watcher. Empty input only marks the field
        // with an error.
        String otp = otpText.getText().toString();
        if (validateForm(otp)) {
            // The keyboard is hidden before the request starts, so it does not cover the loading
            // view or the alert.
            UtilsActivitys.hideKeyboard(this);
            if (email != null)
                presenter.confirmAccount(email, otp);
            else
                presenter.validateOTP(otp);
        }
    }

    /**
     * Only an empty string fails; any other text, spaces included, goes on to the presenter.
     */
    private boolean validateForm(String otp) {
        if (otp.length() == 0) {
            otpText.setError(getString(R.string.this_field_is_required));
            otpText.requestFocus();
            return false;
        } else return true;
    }

    @Override
    public void validateOTPResult(boolean success, String error) {
        // A failure with a null error shows nothing; the presenter has already turned loading off.
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (error != null) {
                showAlert("Error", error);
            }
        }
    }

    @Override
    public void onConfirmAccount(boolean success, String message) {
        // Same handling as validateOTPResult, but for the account confirmation request.
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (message != null)
                showAlert("Error", message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_validate_otp;
    }

    /**
     * Attached only when optDefault is non-null. It compares the whole text after every edit. For
     * example, with an expected code of 1234, typing 1, 12 and 123 does nothing and 1234 calls
     * next. Editing the text back to 1234 later submits again.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (text.toString().equals(optDefault))
                next();
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

    };


}
