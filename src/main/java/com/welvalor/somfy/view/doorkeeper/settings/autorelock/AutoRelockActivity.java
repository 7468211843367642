package com.welvalor.somfy.view.doorkeeper.settings.autorelock;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnItemSelected;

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

/**
 * Screen for the lock's auto relock delay. Edits go into the parcelled lock copy, are sent through
 * the presenter on back, and the copy is handed back to the caller in finish().
 */
public class AutoRelockActivity extends BaseMVPActivity<SettingsView, SettingsPresenter> implements CompoundButton.OnCheckedChangeListener {
    private static String KEY_LOCK = "EXTRA_LOCK";
    Boolean changed = false;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.autorelockSwitch) SwitchCompat autoRelockSwitch;
    @BindView(R.id.spinnerAutorelock) Spinner spinnerAutoRelock;
    @BindView(R.id.autoRelockLayout) RelativeLayout autoRelockLayout;

    private SettingsComponent component;
    private LockDataView lock;

    /**
     * The caller gets RESULT_OK with the edited lock under EXTRA_LOCK, set in finish().
     */
    public static void start(StartActivityInterface sai, LockDataView lock, Integer requestCode) {
        Intent i = new Intent(sai.getContextSimple(), AutoRelockActivity.class);
        i.putExtra(KEY_LOCK, lock);
        sai.startActivityForResultSimple(i, requestCode);
    }

    @Override
    public void settingView() {
        lock = getIntent().getParcelableExtra(KEY_LOCK);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.more_options_auto_relock);
        // A delay of 0 means the feature is off. The switch, the delay row and the spinner all
        // follow that rule.
        autoRelockSwitch.setChecked(lock.getActuatorAutoLock() != 0);
        autoRelockLayout.setAlpha((lock.getActuatorAutoLock() != 0) ? 1 : 0.3f);
        spinnerAutoRelock.setEnabled(lock.getActuatorAutoLock() != 0);
        // Attached only after the initial setChecked, so showing the stored state is not taken
        // as an edit.
        autoRelockSwitch.setOnCheckedChangeListener(this);
        setupDelays();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_auto_relock;
    }

    /**
     * Always returns RESULT_OK with the current lock, whether or not anything changed.
     */
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(KEY_LOCK, lock);
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The edit is sent only when the switch or the spinner changed the delay.
        if(changed){
            presenter.doEditLockSetting(lock.getName(),
                    lock.getGroupName(),
                    lock.getTimezone(),
                    null,
                    lock.getSerial(),
                    lock.getLockId(),
                    null,
                    null,
                    lock.getActuatorAutoLock(),
                    null,
                    lock.isDirectLock(),
                    lock.isDirectLock(),
                    lock.isNightMode(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    lock.getSomfyProtectId(),
                    lock.isAutoArmed(),
                    lock.isAutoDisarmed());
        }
        // The request is issued before the default back handling, which ends in finish() and
        // returns the lock.
        super.onBackPressed();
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        autoRelockLayout.setAlpha(isChecked ? 1 : 0.3f);
        spinnerAutoRelock.setEnabled(isChecked);
        // Turning the switch on takes the delay shown by the spinner. Turning it off stores 0.
        lock.setActuatorAutoLock(isChecked ? SiteDoor.autoRelockValues[spinnerAutoRelock.getSelectedItemPosition()] : 0);
        changed = true;
    }

    @OnItemSelected(R.id.spinnerAutorelock)
    void onItemSelected(){
        // The spinner also reports its initial selection, which matches the stored delay and so
        // is not counted as a change.
        Integer delay = SiteDoor.autoRelockValues[spinnerAutoRelock.getSelectedItemPosition()];
        if (autoRelockSwitch.isChecked() && !delay.equals(lock.getActuatorAutoLock())) {
            lock.setActuatorAutoLock(delay);
            changed = true;
        }
    }

    /**
     * Fills the spinner with one label per SiteDoor.autoRelockValues entry and preselects the
     * lock's current delay. A delay of 1 shows as "instant".
     */
    private void setupDelays() {
        List<String> delayList = new ArrayList<>();
        // Stays 0 (the first entry) when the stored delay matches no entry, including a delay of 0.
        int position = 0;
        int i = 0;
        for (Integer delay : SiteDoor.autoRelockValues) {
            if (delay == 1) delayList.add(getString(R.string.instant));
            else delayList.add(delay + " sec");
            if (delay.equals(lock.getActuatorAutoLock())) {
                position = i;
            }
            i++;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, delayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAutoRelock.setAdapter(dataAdapter);
        spinnerAutoRelock.setSelection(position);
    }
}
