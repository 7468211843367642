/*
 * Screen that turns the app passcode on or off, changes it, and toggles fingerprint unlock.
 * settingView reads the saved Credentials and the device's fingerprint support to set the switches
 * and show or hide the two option rows. The switch listeners then either write to Credentials
 * directly or open SetPasscodeActivity with request 501. onActivityResult either finishes with
 * that screen's result or puts the switch back. The flagFirstTime and flagChangePin fields decide
 * whether a switch change made from code is ignored.
 */
package com.welvalor.somfy.view.account;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;

public class AccountSettingPasscodeActivity extends BaseActivity {

    public static final String KEY_NEW_PIN = "KEY_NEW_PIN";

    private static final int SET_PASSCODE_REQUEST  = 501;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fingerprintLayout)
    RelativeLayout fingerprintLayout;
    @BindView(R.id.changePasscodeLayout)
    RelativeLayout changePasscodeLayout;
    @BindView(R.id.passcodeSwitch)
    SwitchCompat passcodeSwitch;
    @BindView(R.id.fingerprintSwitch)
    SwitchCompat fingerprintSwitch;

    private boolean isPincodeEnabled 	= false;
    private String  currentPin			= null;
    /**
     * True while switch states are being set from code, so their listeners skip side effects;
     * enablePassCode clears it after any call, and onActivityResult sets it again before reverting
     * the switch.
     */
    private boolean flagFirstTime		= true;
    /**
     * Set by changePasscode so that a cancelled change leaves the passcode switch as it is instead
     * of reverting it.
     */
    private boolean flagChangePin		= false;

    /**
     * True only on API 23 or later when the permission is granted and hardware is detected;
     * enrolled fingerprints are not checked.
     */
    private boolean systemFingerprintEnable = false;


    @Override
    public void settingView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && fingerprintManager != null && fingerprintManager.isHardwareDetected()){
                systemFingerprintEnable = true;
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Credentials credentials = SomfyApp.getCredentials();
        if (credentials != null && credentials.isPincodeEnable()){
            isPincodeEnabled = true;

            currentPin = credentials.getPincode();

            // Set before the passcode switch, so if this fires enableFingerPrint, flagFirstTime is
            // still true and the saved value is not written back.
            fingerprintSwitch.setChecked(credentials.isFingerprintEnable());

            passcodeSwitch.setChecked(true);

            fingerprintLayout.setVisibility(systemFingerprintEnable ? VISIBLE : GONE);

            changePasscodeLayout.setVisibility(VISIBLE);
        }else {
            passcodeSwitch.setChecked(false);
            // Cleared here because no listener call follows in this branch, so the user's first
            // switch-on opens the passcode screen.
            flagFirstTime = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting_passcode;
    }

    @OnCheckedChanged(R.id.passcodeSwitch)
    public void enablePassCode(SwitchCompat switchCompat){
        Log.d("AccountSettingPasscodeActivity", "CHECKED: " + switchCompat.isChecked());

        fingerprintLayout.setVisibility(switchCompat.isChecked() && systemFingerprintEnable ? VISIBLE : GONE);
        changePasscodeLayout.setVisibility(switchCompat.isChecked() ? VISIBLE : GONE);

        // Switching off with a stored pin clears it at once through Credentials, with no
        // confirmation step.
        if (!switchCompat.isChecked() && currentPin != null){
            Credentials.setPassCodeEnable(this, false, false, null);

            currentPin = null;
            isPincodeEnabled = false;
        }else if (switchCompat.isChecked() && !flagFirstTime){
            // Reached only on a user switch-on; e.g. after a PASSCODE_REMOVE result reset
            // isPincodeEnabled, the mode passed is 2 rather than 3.
            SetPasscodeActivity.start(this, SET_PASSCODE_REQUEST, isPincodeEnabled ? 3 : 2, currentPin);
        }

        flagFirstTime = false;
    }

    @OnCheckedChanged(R.id.fingerprintSwitch)
    public void enableFingerPrint(SwitchCompat switchCompat){
        // Skipped while flagFirstTime is true, so restoring the saved state from code writes
        // nothing.
        if (!flagFirstTime)
            Credentials.setFingerPrint(this, switchCompat.isChecked());
    }

    @OnClick(R.id.changePasscodeLayout)
    public void changePasscode(){
        flagChangePin = true;
        SetPasscodeActivity.start(this, SET_PASSCODE_REQUEST, 3, currentPin);
    }

    /**
     * The caller receives RESULT_OK along with the passcode screen's intent when a passcode is
     * set.
     */
    public static void start(StartActivityInterface contextActivity, int requestCode) {
        Intent intent = new Intent(contextActivity.getContextSimple(), AccountSettingPasscodeActivity.class);
        contextActivity.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("AccountSettingPasscodeActivity", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent "+ String.valueOf(intent));
        if (requestCode == SET_PASSCODE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {

                // Hands the passcode screen's result intent on to whoever started this screen,
                // then closes.
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (resultCode == SetPasscodeActivity.PASSCODE_REMOVE) {

                // Only local state is cleared; the switch itself is left as the user set it.
                currentPin = null;
                isPincodeEnabled = false;

            }else if (!flagChangePin){
                // Example: the user switches on and then cancels with no pin, so isPincodeEnabled
                // is false. setChecked(false) then fires enablePassCode, which sees flagFirstTime
                // and does not relaunch the passcode screen.
                flagFirstTime = true;

                passcodeSwitch.setChecked(isPincodeEnabled);
            }
            // Reset after every result for this request, whatever the outcome.
            flagChangePin = false;
        }
    }
}
