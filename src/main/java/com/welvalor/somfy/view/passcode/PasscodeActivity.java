/*
 * Shows a PIN pad that unlocks the app with the stored passcode, or with a fingerprint when the
 * device and saved credentials allow it. In MODE_START a correct unlock logs in again with the
 * stored user and password through LoginRememberPresenter, and the presenter's result comes back
 * through the LoginRememberView callbacks, which open the main screen or the login screen. In
 * MODE_BACKGROUND a correct unlock only finishes, and the back key is ignored. Three failed checks
 * log the user out and open the login screen. While a login request runs, the isLoading flag
 * blocks touches on the PIN pad.
 */
package com.welvalor.somfy.view.passcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.splash.DaggerLoginRememberComponent;
import com.welvalor.somfy.view.splash.LoginRememberComponent;
import com.welvalor.somfy.view.splash.LoginRememberPresenter;
import com.welvalor.somfy.view.splash.LoginRememberView;
import com.kevalpatel.passcodeview.PinView;
import com.kevalpatel.passcodeview.indicators.DotIndicator;
import com.kevalpatel.passcodeview.interfaces.AuthenticationListener;
import com.kevalpatel.passcodeview.keys.RoundKey;

/**
 * Implements LoginRememberView to receive the presenter's login outcome, and implements
 * OnTouchListener only to block PinView input while loading.
 */
public class PasscodeActivity extends BaseMVPActivity<LoginRememberView, LoginRememberPresenter> implements LoginRememberView, View.OnTouchListener {

    private static final String EXTRA_MODE = "EXTRA_MODE";
    public static final int MODE_START = 1;
    public static final int MODE_BACKGROUND = 2;
    /**
     * Read from the intent in settingView; MODE_START leads to a login request on success, and any
     * other value just closes the screen.
     */
    private int mode = MODE_START;
    /**
     * Counts failed PIN checks for this activity instance only; it starts again at 0 each time the
     * screen is created.
     */
    private int attempts = 0;
    private static final int MAX_ATTEMPS = 3;

    /**
     * CLEAR_TASK with NEW_TASK makes this screen the root of a fresh task, and no mode extra is
     * set, so it runs in MODE_START.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PasscodeActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Only NEW_TASK is set, so the existing back stack is kept and finishing in MODE_BACKGROUND
     * returns to the activity underneath.
     */
    public static void start(Context context, int mode) {
        Intent starter = new Intent(context, PasscodeActivity.class);
        starter.putExtra(EXTRA_MODE, mode);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.pinView)
    PinView pinView;

    @BindView(R.id.fingerprintIcon)
    ImageView fingerprintIcon;

    @BindView(R.id.nameText)
    TextView nameText;

    @BindView(R.id.arenotyouText)
    TextView arenotyouText;

    @BindView(R.id.progressBarPassCode)
    ProgressBar progressBar;

    private boolean fingerprintEnable = false;
    LoginRememberComponent loginRememberComponent;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App-wide flag that stays true for as long as this screen exists; onDestroy resets it.
        SomfyApp.setPasscodeScreenEnable(true);
    }

    @Override
    protected void onDestroy() {
        SomfyApp.setPasscodeScreenEnable(false);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passcode;
    }

    @Override
    public void settingView() {
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_START);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // manage fingerprint
        Credentials credentials = SomfyApp.getCredentials();
        // Fingerprint needs API 23+, the USE_FINGERPRINT permission and detected hardware; if any
        // check fails, fingerprintEnable stays false even when the saved credentials have it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                // Ready for fingerprint authentication
                fingerprintEnable = credentials.isFingerprintEnable();
                if (fingerprintEnable) {
                    fingerprintIcon.setImageResource(R.drawable.ic_finger_print);
                    fingerprintIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // animationEnter/animationExit are used only for the start flow; in background mode the
        // "are not you" link is hidden.
        if (mode == MODE_START) {
            animationEnter = 1;
            animationExit = 2;
        } else {
            arenotyouText.setVisibility(View.GONE);
        }

        String fullname = credentials.getFullName();
        nameText.setText(fullname != null ? fullname : "");

        // pin
        String savedPin = credentials.getPincode();
        if (savedPin == null) {
            savedPin = "1234";
        }
        // Each character becomes one digit, so "4821" gives {4, 8, 2, 1}.
        int[] correctPin = new int[savedPin.length()];
        for (int i = 0; i < savedPin.length(); i++) {
            try {
                correctPin[i] = Integer.parseInt("" + savedPin.charAt(i));
            } catch (NumberFormatException nfe) {}
        }
        pinView.setCorrectPin(correctPin);
        pinView.setIsFingerPrintEnable(fingerprintEnable);
        pinView.setKey(new RoundKey.Builder(pinView)
                .setKeyPadding(R.dimen.key_padding)
                .setKeyStrokeColorResource(R.color.backgroundApp)
                .setKeyStrokeWidth(R.dimen.key_stroke_width)
                .setKeyTextColorResource(R.color.colorAccent)
                .setKeyTextSize(R.dimen.key_text_size)
                .build());
        pinView.setIndicator(new DotIndicator.Builder(pinView)
                .setIndicatorRadius(R.dimen.indicator_radius)
                .setIndicatorFilledColorResource(R.color.colorAccent)
                .setIndicatorEmptyColorResource(R.color.backgroundDot)
                .build());

        // Touches pass through onTouch, which swallows them while a login request is loading.
        pinView.setOnTouchListener(this);
        pinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
                boolean doRequest = false;
                Log.i("PasscodeActivity", "AuthenticationSuccessful typed length: " + pinView.getCurrentTypedPin().length + " finger print enable: " + fingerprintEnable);
                // A success with fewer than 4 typed digits while fingerprint is on is taken as the
                // fingerprint path and tints the icon green. Exactly 4 digits counts as a typed
                // PIN. Any other case, such as 2 digits with fingerprint off, sends no request.
                if (pinView.getCurrentTypedPin().length < 4 && fingerprintEnable) {
                    doRequest = true;
                    fingerprintIcon.setColorFilter(ContextCompat.getColor(PasscodeActivity.this, R.color.green));
                } else if (pinView.getCurrentTypedPin().length == 4) {
                    doRequest = true;
                }
                if (doRequest) {
                    // In MODE_START the stored user and password are sent again, and the outcome
                    // arrives later through showMainScreen, showLandingScreen or
                    // showNoInternetMainScreen.
                    if (mode == MODE_START) {
                        presenter.doLogin(credentials.getUser(), credentials.getPass(), SomfyApp.getPushHardwareId(false));
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                Log.i("PasscodeActivity", "AuthenticationFailed");
                // Only the fingerprint path, with fewer than 4 digits typed, tints the icon with
                // the error colour.
                if (pinView.getCurrentTypedPin().length < 4 && fingerprintEnable) {
                    fingerprintIcon.setColorFilter(ContextCompat.getColor(PasscodeActivity.this, R.color.errorText));
                }
                attempts++;
                // With MAX_ATTEMPS = 3, the first two failures only count, and the third makes
                // attempts 3, which logs out and opens login.
                if (attempts >= MAX_ATTEMPS) {
                    SomfyApp.logout();
                    goToLogin();
                }
            }
        });

        // The PIN pad becomes visible only after SomfyApp.ONE_SEC; the invalidate and
        // requestLayout calls force it to redraw and lay out again once shown.
        new Handler().postDelayed(() -> {
            pinView.setVisibility(View.VISIBLE);
            pinView.invalidate();
            pinView.requestLayout();
        }, SomfyApp.ONE_SEC);

    }

    @Override
    public void onBackPressed() {
        // In MODE_BACKGROUND the back key does nothing, so the screen closes only through
        // successful authentication or the failure path.
        if (mode == MODE_BACKGROUND) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * finishAffinity closes this activity together with the ones below it in the task, leaving
     * MainActivity on top; animationExit 0 is set before the switch.
     */
    private void openMain() {
        animationExit = 0;
        MainActivity.start(this, true);
        ActivityCompat.finishAffinity(this);
    }

    @OnClick(R.id.arenotyouText)
    public void goToLogin() {
        LoginActivity.start(this, true);
    }

    @Override
    public void showAlert(String title, String message) {
        super.showAlert(this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean isLoadingEnable) {
        // onTouch reads this flag, so the PIN pad stays blocked until the presenter turns loading
        // off.
        isLoading = isLoadingEnable;
        progressBar.setVisibility(isLoadingEnable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showMainScreen() {
        openMain();
    }

    @Override
    public void showLandingScreen() {
        goToLogin();
    }

    @Override
    public void showNoInternetMainScreen() {
        openMain();
    }

    @Override
    public LoginRememberPresenter createPresenter() {
        // Depends on initializeDependencyInjector having run first; until then
        // loginRememberComponent is null.
        return loginRememberComponent.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        loginRememberComponent = DaggerLoginRememberComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so PinView gets no input while a request is loading.
        return isLoading;
    }
}
