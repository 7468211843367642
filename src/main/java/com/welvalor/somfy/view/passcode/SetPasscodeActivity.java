/*
 * Asks for a 4-character passcode twice and saves it only when both entries match. The first
 * complete entry is kept in pin and the field is cleared for confirmation. Every later complete
 * entry is compared with it: a mismatch shows the error text and clears the field again, and a
 * match stores the passcode through Credentials and returns RESULT_OK with the PIN as KEY_NEW_PIN.
 * In the login mode a no-PIN button stores passcode-off instead. The other modes hide that button
 * and restyle the toolbar.
 */
package com.welvalor.somfy.view.passcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.appbar.AppBarLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

public class SetPasscodeActivity extends BaseActivity {

    public static final int PASSCODE_REMOVE = 50;
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_CURRENT_PIN = "EXTRA_CURRENT_PIN";
    /**
     * MODE_SET_PASSCODE_LOGIN is the default whenever the caller passes no mode extra.
     */
    public static final int MODE_SET_PASSCODE_LOGIN = 1;
    public static final int MODE_SET_PASSCODE_ACCOUNT = 2;
    public static final int MODE_CHANGE_PASSCODE_ACCOUNT = 3;
    public static final int MODE_REMOVE_PASSCODE_ACCOUNT = 4;
    private String currentPin = null;
    /**
     * True here whenever the device can do fingerprint, and stored along with the passcode choice.
     */
    boolean fingerprintEnable = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.setPasscodeAppbar)
    AppBarLayout appBar;

    @BindView(R.id.nopinButton)
    Button nopinButton;

    @BindView(R.id.pincodeText)
    EditText pincodeText;

    @BindView(R.id.setsecurityText)
    TextView setsecurityText;

    @BindView(R.id.errorPincodeText)
    TextView errorPincodeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_passcode;
    }

    /**
     * Holds the first entry; null means the screen is still waiting for the first PIN, and a value
     * means it is waiting for confirmation.
     */
    private String pin;

    /**
     * The result comes back to the caller's onActivityResult under requestCode; currentPin is
     * added only when non-null.
     */
    public static void start(StartActivityInterface sai, int requestCode, int mode, String currentPin) {
        Intent starter = new Intent(sai.getContextSimple(), SetPasscodeActivity.class);
        starter.putExtra(EXTRA_MODE, mode);
        if (currentPin != null) {
            starter.putExtra(EXTRA_CURRENT_PIN, currentPin);
        }
        sai.startActivityForResultSimple(starter, requestCode);
    }

    /**
     * Opens the screen without a mode extra or a result request, so it runs in
     * MODE_SET_PASSCODE_LOGIN.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SetPasscodeActivity.class);
        context.startActivity(starter);
    }

    int mode = MODE_SET_PASSCODE_LOGIN;

    @Override
    public void settingView() {
        animationEnter = 1;
        animationExit = 2;

        Intent intent = getIntent();
        mode = intent.getIntExtra(EXTRA_MODE, MODE_SET_PASSCODE_LOGIN);
        currentPin = intent.getStringExtra(EXTRA_CURRENT_PIN);
        if (currentPin == null) {
            currentPin = "";
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Handler handler = new Handler();
        // The soft keyboard for the PIN field is requested after SomfyApp.ONE_HALF_SEC instead of
        // right away.
        handler.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(pincodeText, InputMethodManager.SHOW_IMPLICIT);
        }, SomfyApp.ONE_HALF_SEC);

        // manage fingerprint
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                // Ready for fingerprint authentication
                fingerprintEnable = true;
            }
        }

        // Every mode except the login one hides the no-PIN option and uses the white account-style
        // toolbar.
        if (mode != MODE_SET_PASSCODE_LOGIN) {
            nopinButton.setVisibility(View.GONE);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.fontSelectedTabTitles));
            setTitle(getString(R.string.my_account_modify_passcode_title));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.setElevation(appBar, 0);
                appBar.setOutlineProvider(null);
            }
        }

    }

    @OnTextChanged(R.id.pincodeText)
    void onPincodeTextChanged(CharSequence text, int start, int count, int before) {
        // Only a length of exactly 4 acts; the clears done in step1 and finishStep fire this again
        // with length 0 and do nothing.
        if (text.length() == 4) {
            if (pin == null) {
                step1(text.toString());
            } else {
                finishStep(text.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets result 16 before finishing, so the caller receives that code instead of RESULT_OK
        // when the user backs out.
        setResult(16);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed, so it returns the same result
                // as the back key.
                onBackPressed();
                return true;
        }
        return false;
    }

    private void step1(String pin) {
        this.pin = pin.toString();
        setsecurityText.setText(getString(R.string.confirm_security_passcode_label));
        // Clearing the field here lets the next 4 characters count as the confirmation.
        pincodeText.setText("");
    }

    private void finishStep(String pin) {
        // On a mismatch pin is kept, so each new 4-character entry is compared again with the
        // first one, for example "1234" then "1243" shows the error and "1234" then succeeds.
        if (!pin.toString().equals(this.pin)) {
            errorPincodeText.setVisibility(View.VISIBLE);
            pincodeText.setText("");
        } else {
            // el pin es igual y correcto, lo guardamos
            errorPincodeText.setVisibility(View.GONE);
            Log.i("SetPasscodeActivity", "El pin es igual y correcto, lo guardamos");
            Credentials.setPassCodeEnable(this, true, fingerprintEnable, this.pin);
            passcodeSetter();
        }
    }

    @OnClick(R.id.nopinButton)
    void noPinButtonTap() {
        // Stores passcode-off with no PIN. pin may still be null here, so KEY_NEW_PIN can be
        // returned as null.
        Credentials.setPassCodeEnable(this, false, fingerprintEnable, null);
        passcodeSetter();
    }

    /**
     * Used by both the confirmed-PIN path and the no-PIN path; KEY_NEW_PIN carries whatever pin
     * holds at that moment.
     */
    private void passcodeSetter() {
        Intent intent = new Intent();
        intent.putExtra("KEY_NEW_PIN", pin);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void passcodeRemove() {
        setResult(PASSCODE_REMOVE);
        finish();
    }

}
