/*
 * Shows one reader's serial number and icon, lets the user delete the reader and, when a lock was
 * passed in, turn that lock's keypad option on or off. Callers launch it through start(), which
 * puts ids and the optional lock into intent extras that onCreate reads back. User actions go to
 * the presenter, which answers through the ReaderView callbacks. The isLoading flag blocks new
 * keypad toggles while a request is pending. On finish the activity returns RESULT_OK with either
 * a deletion flag or the changed keypad state.
 */
package com.welvalor.somfy.view.readers.detailreader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.locks.LockDataView;

public class ReaderActivity extends BaseMVPActivity<ReaderView, ReaderPresenter> implements ReaderView, SwitchCompat.OnCheckedChangeListener {

    public static final String EXTRA_READERID = "EXTRA_READERID";
    public static final String EXTRA_READER_SERIAL = "EXTRA_READER_SERIAL";

    public static final String EXTRA_LOCK = "EXTRA_LOCK";

    public static final String EXTRA_IS_DELETE = "EXTRA_IS_DELETE";
    public static final String EXTRA_IS_KEYPAD = "EXTRA_IS_KEYPAD";


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.serialText)
    TextView serialText;

    @BindView(R.id.iconReader)
    ImageView iconReader;

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;

    @BindView(R.id.deleteReaderButton)
    Button deleteReaderButton;

    @BindView(R.id.keypadLayout)
    RelativeLayout keypadLayout;

    @BindView(R.id.keypadSwitch)
    SwitchCompat keypadSwitch;

    @BindView(R.id.keypadLoading)
    ProgressBar keypadLoading;



    String serialReader;

    String readerId;

    boolean isLoading = false;
    boolean keypadAvailable = false;

    boolean successDelete = false;

    ReaderComponent component;

    private LockDataView lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are stored before super.onCreate. lock stays null when the screen was opened
        // by the start overload without a lock, and that turns off all keypad handling below.
        Intent intent = getIntent();
        serialReader = intent.getStringExtra(EXTRA_READER_SERIAL);
        readerId = intent.getStringExtra(EXTRA_READERID);
        lock = intent.getParcelableExtra(EXTRA_LOCK);
        super.onCreate(savedInstanceState);
    }

    @Override
    public ReaderPresenter createPresenter() {
        // Relies on component having been set by initializeDependencyInjector; if it is still null
        // this throws a NullPointerException.
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        component  = DaggerReaderComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();

    }

    /**
     * Without a lock, settingView skips the keypad setup, and finish can only report a deletion.
     */
    public static void start(StartActivityInterface startActivityInterface, String readerId, String readerScalar, Integer CodeResult){
        Intent intent = new Intent(startActivityInterface.getContextSimple(), ReaderActivity.class);
        intent.putExtra(EXTRA_READERID, readerId);
        intent.putExtra(EXTRA_READER_SERIAL, readerScalar);
        startActivityInterface.startActivityForResultSimple(intent, CodeResult);
    }

    /**
     * This variant carries the lock, which turns on the keypad switch and the keypad result.
     */
    public static void start(StartActivityInterface startActivityInterface, String readerId, String readerScalar, LockDataView lock, Integer CodeResult){
        Intent intent = new Intent(startActivityInterface.getContextSimple(), ReaderActivity.class);
        intent.putExtra(EXTRA_READERID, readerId);
        intent.putExtra(EXTRA_READER_SERIAL, readerScalar);
        intent.putExtra(EXTRA_LOCK, lock);
        startActivityInterface.startActivityForResultSimple(intent, CodeResult);
    }

    @Override
    public void finish() {
        // A deletion takes priority, so when both happened only EXTRA_IS_DELETE is returned. The
        // keypad result is sent only if the final state differs from the lock's state at launch.
        // For example, a switch turned on and then off again returns nothing, and the caller gets
        // the default RESULT_CANCELED.
        if (successDelete){
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IS_DELETE, true);
            setResult(RESULT_OK, intent);
        } else if (lock != null && lock.isKeypad() != keypadAvailable) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IS_KEYPAD, keypadAvailable);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        serialText.setText(serialReader);
        // Only serials starting with "6" show the keypad row. The listener is attached after
        // setChecked, so setting the initial state sends no request.
        if (lock != null) {
            keypadAvailable = lock.isKeypad();
            keypadLayout.setVisibility(serialReader.startsWith("6") ? View.VISIBLE : View.GONE);
            keypadSwitch.setChecked(keypadAvailable);
            keypadSwitch.setOnCheckedChangeListener(this);
        }
        // An enabled keypad shows the keypad icon. Otherwise a serial starting with "5" picks
        // reader_v1, and any other serial picks reader_v2.
        if (keypadAvailable) {
            iconReader.setImageResource(R.mipmap.keypad);
        } else {
            iconReader.setImageResource( serialReader.startsWith("5") ? R.mipmap.reader_v1 : R.mipmap.reader_v2);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // While a request is pending, the toggle is reverted. The listener is detached around
        // setChecked(!b) so the revert does not re-enter this method and send a second request.
        if (!isLoading) {
            keypadAvailable = b;
            // lock is non-null here because the listener is only attached when a lock was passed
            // in.
            presenter.setReaderKeypad(lock.getLockId(), lock.getSerial(), lock.getName(), lock.getGroupName(), lock.getTimezone(), b);
        }
        else {
            keypadAvailable = !b;
            keypadSwitch.setOnCheckedChangeListener(null);
            keypadSwitch.setChecked(!b);
            keypadSwitch.setOnCheckedChangeListener(this);
        }

        iconReader.setImageResource(keypadAvailable ? R.mipmap.keypad : R.mipmap.reader_v2);

    }

    @Override
    public void showAlert(String title, String message) {
        showAlert(this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean enable) {
        // The same flag is set by both loading indicators, so a pending delete also blocks keypad
        // toggles.
        isLoading = enable;
        loadingLayout.setVisibility(enable?View.VISIBLE:View.GONE);
        deleteReaderButton.setVisibility(enable?View.GONE:View.VISIBLE);
    }
    @Override
    public void isKeypadLoadingEnabled(boolean enable) {
        isLoading = enable;
        keypadLoading.setVisibility(enable?View.VISIBLE:View.GONE);
        keypadSwitch.setVisibility(enable?View.GONE:View.VISIBLE);
    }

    @OnClick(R.id.deleteReaderButton)
    public void deleteReaderAction(){
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_reader_advice_message))
                .setTitle(getString(R.string.delete_reader_button))
                .setPositiveButton(getString(R.string.button_yes), (dialogInterface, i) -> {
                    // The reader is deleted only after confirmation; the negative button just
                    // closes the dialog.
                    presenter.deleteReader(readerId);
                    dialogInterface.dismiss();
                })
                .setNegativeButton(getString(R.string.button_no), null)
                .create()
                .show();

    }

    @Override
    public void readerDelete(boolean success, String message) {

        // Success finishes and returns EXTRA_IS_DELETE to the caller; a refused delete says why.
        if (success){
            successDelete = true;
            finish();
        } else {
            // A null error falls back to the generic communication error key before it is
            // translated.
            showAlert(getString(R.string.delete_reader_button), CodeMessage.getMessage(message != null ? message : "_CORE_LANG_ERROR_COMMUNICATION"));
        }

    }

    @Override
    public void setKeypadResult(boolean success, String message) {
        if (success) {
            showMessage(getString(keypadAvailable ? R.string.keypad_available_success : R.string.keypad_no_available_success ));
        } else {
            // On failure, the switch and icon roll back to the state before the toggle. For
            // example, if the user turned the keypad on and the request fails, keypadAvailable
            // goes back to false and the switch is unchecked. The listener is detached so the
            // rollback sends no new request.
            keypadAvailable = !keypadAvailable;
            keypadSwitch.setOnCheckedChangeListener(null);
            keypadSwitch.setChecked(keypadAvailable);
            keypadSwitch.setOnCheckedChangeListener(this);
            iconReader.setImageResource(keypadAvailable ? R.mipmap.keypad : R.mipmap.reader_v2);
            showMessageError(message);
        }
    }
}
