/*
 * Shows one lock's direct-lock setting as a switch, and saves it when the user leaves the screen.
 * The caller passes a LockDataView through the intent. settingView reads it and sets the switch.
 * Each click copies the switch state into that lock and marks it changed. On back, a changed lock
 * is sent to SettingsPresenter.doEditLockSetting, and finish then returns the lock as the activity
 * result under the same key.
 */
package com.welvalor.somfy.view.doorkeeper.settings.locking;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.doorkeeper.settings.DaggerSettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsPresenter;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsView;
import com.welvalor.somfy.view.locks.LockDataView;

public class DoorKeeperLockStateActivity extends BaseMVPActivity<SettingsView, SettingsPresenter>{

    /**
     * The same key names the incoming extra and the extra in the result intent, so a caller reads
     * the edited lock back with it.
     */
    private static String KEY_LOCK = "EXTRA_LOCK";

    private SettingsComponent component;
    private LockDataView lock;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switchLocking)
    SwitchCompat switchLocking;

    /**
     * Set by any click, even one that puts the switch back to where it started. onBackPressed only
     * sends a save when this is true.
     */
    Boolean changed = false;

    /**
     * Starts the screen without a request code, so the result that finish sets is not delivered to
     * the caller.
     */
    public static void start(StartActivityInterface sai, LockDataView lock){
        Intent i = new Intent(sai.getContextSimple(), DoorKeeperLockStateActivity.class);
        i.putExtra(KEY_LOCK, lock);
        sai.startActivitySimple(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_keeper_lock_states;
    }

    @Override
    protected void initializeDependencyInjector() {
        super.initializeDependencyInjector();
        // createPresenter reads component, so component stays null until this has run.
        component = DaggerSettingsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void settingView() {
        //recover parcelable for lock from intent
        lock = getIntent().getParcelableExtra(KEY_LOCK);
        //setting toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.central_button));

        switchLocking.setChecked(lock.isDirectLock());
    }

    @OnClick(R.id.switchLocking)
    public void setSwitchLocking(){
        // Only the in-memory lock changes here. Nothing reaches the presenter until the back
        // press.
        lock.setDirectLock(switchLocking.isChecked());
        changed = true;
    }

    @Override
    public void onBackPressed() {
        if(changed){
            // Sends the lock's current fields in one call. isDirectLock fills two argument slots,
            // and the null arguments are passed as they stand.
            presenter.doEditLockSetting(
                    lock.getName(),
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
                    null,
                    null,
                    null,
                    lock.getSomfyProtectId(),
                    lock.isAutoArmed(),
                    lock.isAutoDisarmed()
            );
        }
        // Runs after the save request. The default back handling finishes the activity, which goes
        // through finish below.
        super.onBackPressed();
    }

    @Override
    public SettingsPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    public void finish() {
        //Setting the result when the activity is done.
        Intent intent = new Intent();
        // The result is always RESULT_OK with the lock, whether or not it changed.
        intent.putExtra(KEY_LOCK, lock);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Starts DoorKeeperLockStateActivity with lock given
     * @param st Interface for calling startActivity method
     * @param lock Lock that will be show in activity
     */
    public static void start(StartActivityInterface st, LockDataView lock, Integer requestCode){
        // The requestCode comes back in the caller's onActivityResult along with the lock from
        // finish.
        Intent intent = new Intent(st.getContextSimple(), DoorKeeperLockStateActivity.class);
        intent.putExtra(KEY_LOCK, lock);
        st.startActivityForResultSimple(intent, requestCode);
    }

}
