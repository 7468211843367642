/*
 * Lets the user type a lock serial or fill it from a camera scan, then stores it app-wide through
 * SomfyApp.setPendingSerialLockOCR and closes. The camera button checks Play Services before
 * opening the reader for a result. onActivityResult copies the reader's "CODE" extra into the text
 * field. save passes the text through the checksum check before storing it.
 */
package com.welvalor.somfy.view.camerareader;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.BaseActivity;

public class SaveSerialActivity extends BaseActivity {


    /**
     * Request code that onActivityResult matches to recognise the camera reader's reply.
     */
    private static final int CAMERA_READER_REQUEST = 1001;

    @BindView(R.id.lockCodeText)
    EditText lockCodeText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_serial;
    }

    /**
     * The caller's request code comes back in its own onActivityResult. Nothing here calls
     * setResult, so that reply carries no data.
     */
    public static void start(StartActivityInterface activity, int requestCode) {
        activity.startActivityForResultSimple(new Intent(activity.getContextSimple(), SaveSerialActivity.class), requestCode);
    }

    @OnClick(R.id.buttonOpenCamera)
    public void openCamera() {
        // When Play Services are missing nothing opens here; any feedback to the user is left to
        // checkPlayServices.
        boolean hasPlayServices = UtilsActivitys.checkPlayServices(this);
        if (hasPlayServices) {
            CameraReaderFullActivity.start(this, CAMERA_READER_REQUEST);
        }
    }

    @OnClick(R.id.saveButton)
    public void save() {
        // An empty field closes the screen without storing anything, so a blank field acts as
        // cancel. A non-empty value must pass validation, or the screen stays open.
        if (lockCodeText.getText().length() > 0) {
            if (validateForm()) {
                SomfyApp.setPendingSerialLockOCR(lockCodeText.getText().toString());
                finish();
            }
        } else {
            finish();
        }
    }

    private boolean validateForm() {
        // The error is set on the field and focus moves there, so the user sees which input
        // failed; nothing is stored and the screen stays open.
        if (!UtilsMethods.isValidChecksumSerial(lockCodeText.getText().toString())) {
            lockCodeText.setError(getString(R.string.ocr_serial_number_wrong_length));
            lockCodeText.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        Log.d("SaveSerialActivity", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + intent);

        // Replies for other request codes, or without an intent, are ignored. The result code is
        // not checked, so any reply carrying "CODE" fills the field.
        if (requestCode == CAMERA_READER_REQUEST && intent != null) {
            String code = null;
            if (intent.hasExtra("CODE"))
                code = intent.getStringExtra("CODE");

            // Filling the field does not store the serial; the user still has to press save, which
            // runs the checksum validation.
            if (code != null) {
                lockCodeText.setText(code);
                Log.d("SaveSerialActivity", "CODE: " + code);
            }
        }
    }
}
