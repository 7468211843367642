/*
 * Edits a lock's security alerts: an open-door alert with a delay spinner, a break-in alert with a
 * sensitivity seek bar, and a lock-pick alert switch. settingView loads the lock from the intent
 * and closes at once if it is missing. It fills every control from the lock and only then attaches
 * the switch, seek bar and spinner listeners. The two alarm switches and the accessories button
 * are wired through click bindings. Handlers write straight into lock, back press sends the alarm
 * values through the presenter when changed is set, and finish returns the lock to the caller.
 */
package com.welvalor.somfy.view.doorkeeper.settings.security;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.doorkeeper.settings.DaggerSettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsPresenter;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsView;
import com.welvalor.somfy.view.locks.LockDataView;

import java.util.ArrayList;
import java.util.List;

public class DoorKeeperSecurityActivity extends BaseMVPActivity<SettingsView, SettingsPresenter> implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    private static String KEY_LOCK = "EXTRA_LOCK";
    /**
     * Raised by the switch handlers, by a real spinner change and at the end of a seek-bar drag;
     * back press sends settings only when true.
     */
    private Boolean changed = false;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_detection) TextView mDetectionTextView;
    @BindView(R.id.sc_door_open) SwitchCompat mDoorOpenSwitch;
    @BindView(R.id.lockPickSwitch) SwitchCompat lockPickSwitch;
    @BindView(R.id.breakInSwitch) SwitchCompat breakInSwitch;
    @BindView(R.id.btn_door_open) Button mAccesoriesBtn;
    @BindView(R.id.sp_door_open) Spinner mDelaySpinner;
    @BindView(R.id.sb_detection) SeekBar mDetectionSeekBar;
    @BindView(R.id.sensorLayout) LinearLayout sensorLayout;
    @BindView(R.id.sensorLayout2) LinearLayout sensorLayout2;

    private SettingsComponent component;
    private LockDataView lock;

    /**
     * Starts without a lock extra, so settingView finds none and closes the screen at once.
     */
    public static void start(StartActivityInterface sai) {
        Intent i = new Intent(sai.getContextSimple(), DoorKeeperSecurityActivity.class);
        sai.startActivitySimple(i);
    }

    public static void start(StartActivityInterface sai, LockDataView lock) {
        Intent i = new Intent(sai.getContextSimple(), DoorKeeperSecurityActivity.class);
        i.putExtra(KEY_LOCK, lock);
        sai.startActivitySimple(i);
    }

    /**
     * Launches for a result, so the caller gets the edited lock back from finish under KEY_LOCK.
     */
    public static void start(StartActivityInterface sai, LockDataView lock, Integer requestCode) {
        Intent i = new Intent(sai.getContextSimple(), DoorKeeperSecurityActivity.class);
        i.putExtra(KEY_LOCK, lock);
        sai.startActivityForResultSimple(i, requestCode);
    }

    @Override
    public void settingView() {
        lock = getIntent().getParcelableExtra(KEY_LOCK);
        // Every later step reads lock. Finishing here still runs the overridden finish, which
        // returns a result holding a null lock.
        if (lock == null) {
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.security_alerts);
        // Both sensor rows appear only for locks whose tofSensor is true.
        sensorLayout.setVisibility(lock.tofSensor() ? View.VISIBLE : View.GONE);
        sensorLayout2.setVisibility(lock.tofSensor() ? View.VISIBLE : View.GONE);
        mDoorOpenSwitch.setChecked(lock.getOpenDoorAlarm() != 0);
        breakInSwitch.setChecked(lock.getLockPickAlarm() != 0);
        lockPickSwitch.setChecked(lock.getBreakInAlarm() != 0);
        ((ViewGroup)mAccesoriesBtn.getParent()).setAlpha(lock.getOpenDoorAlarm() != 0 ? 1 : 0.3f);
        mAccesoriesBtn.setEnabled(lock.getOpenDoorAlarm() != 0);
        mDelaySpinner.setEnabled(lock.getOpenDoorAlarm() != 0);
        mDetectionSeekBar.setProgress(lock.getLockPickAlarm());
        mDetectionTextView.setText(String.valueOf(lock.getLockPickAlarm()));
        // The bar can be dragged only while the break-in switch is on.
        mDetectionSeekBar.setEnabled(breakInSwitch.isChecked());
        setupDelays();
        // Listeners are attached after the controls are filled, so loading values neither writes
        // back into lock nor marks a change.
        mDoorOpenSwitch.setOnCheckedChangeListener(this);
        mDetectionSeekBar.setOnSeekBarChangeListener(this);
        mDelaySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_keeper_security_alerts;
    }

    private void setupDelays() {
        List<String> keepOpenList = new ArrayList<>();

        // The handlers turn spinner position i into (i+1)*10 seconds, whatever these labels show.
        for (Integer delay : SiteDoor.timeoutValues) {
            keepOpenList.add(delay + " sec");
        }

        ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, keepOpenList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDelaySpinner.setAdapter(dataAdapter);
        // Inverse of that mapping, so a stored 30 gives position 2.
        mDelaySpinner.setSelection(lock.getOpenDoorAlarm()/10 - 1);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows and stores every bar change at once, but changed is raised only when a drag ends.
        // Reaching 0 turns the break-in switch off. setChecked does not fire its click binding, so
        // breakInSwitched does not run again.
        mDetectionTextView.setText(String.valueOf(progress));
        lock.setLockPickAlarm(progress);
        if(progress == 0){
            breakInSwitch.setChecked(false);
            mDetectionSeekBar.setEnabled(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @OnClick(R.id.breakInSwitch)
    public void breakInSwitched(){
        // Turning on starts sensitivity at 1, and turning off stores 0. The setProgress below also
        // runs onProgressChanged, which stores the same value and shows it as text.
        lock.setLockPickAlarm(breakInSwitch.isChecked() ? 1 : 0);
        changed = true;
        mDetectionSeekBar.setProgress(breakInSwitch.isChecked() ? 1 : 0);
        mDetectionSeekBar.setEnabled(breakInSwitch.isChecked());
    }

    @OnClick(R.id.lockPickSwitch)
    public void lockPickSwitched(){
        // This switch drives the break-in alarm value: 1 for on, 0 for off.
        lock.setBreakInAlarm(lockPickSwitch.isChecked() ? 1 : 0);
        changed = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A drag counts once, when it ends, rather than on every progress step.
        changed = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position to seconds: 0 → 10, 2 → 30. The spinner also reports its initial selection,
        // which matches the stored delay (or, with the alert off, stands for none): not a change.
        if (mDoorOpenSwitch.isChecked() && lock.getOpenDoorAlarm() != (i+1) * 10) {
            lock.setOpenDoorAlarm((i+1) * 10);
            changed = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ViewGroup)mAccesoriesBtn.getParent()).setAlpha(isChecked ? 1 : 0.3f);
        mAccesoriesBtn.setEnabled(isChecked);
        mDelaySpinner.setEnabled(isChecked);
        // Off stores 0, and on stores the delay of the current spinner position, so position 1
        // gives 20 seconds. The button row is dimmed and disabled while off.
        lock.setOpenDoorAlarm(isChecked ? ( (mDelaySpinner.getSelectedItemPosition()+1) * 10) : 0);
        changed = true;
    }

    @OnClick(R.id.btn_door_open)
    void onAccesoriesClick(){
        // The button only opens the delay spinner's dropdown.
        mDelaySpinner.performClick();
    }

    @Override
    public SettingsPresenter createPresenter() {
        return this.component.presenter();
    }

    @Override protected void initializeDependencyInjector() {
        super.initializeDependencyInjector();
        this.component = DaggerSettingsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void onBackPressed() {
        if(changed){
            // Sends the three alarm values together with the lock's identity and mode fields. The
            // timeout arguments go as null.
            presenter.doEditLockSetting(lock.getName(),
                    lock.getGroupName(),
                    lock.getTimezone(),
                    null,
                    lock.getSerial(),
                    lock.getLockId(),
                    null,
                    null,
                    null,
                    null,
                    lock.isDirectLock(),
                    lock.isDirectLock(),
                    lock.isNightMode(),
                    null,
                    null,
                    lock.getOpenDoorAlarm(),
                    lock.getBreakInAlarm(),
                    lock.getLockPickAlarm(),
                    lock.getSomfyProtectId(),
                    lock.isAutoArmed(),
                    lock.isAutoDisarmed());
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        // Runs on every close, including the early close for a missing lock, so the caller always
        // gets a result carrying lock.
        returnIntent.putExtra(KEY_LOCK, lock);
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }
}
