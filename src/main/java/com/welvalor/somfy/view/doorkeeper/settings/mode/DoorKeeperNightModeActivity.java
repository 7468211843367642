/*
 * Edits one lock's night mode and its optional start/end schedule. settingView reads the lock from
 * the intent, or finishes at once if there is none, and fills the two switches and the time
 * labels. The schedule switch and the dimmed program button follow the night-mode switch. The
 * program button opens DoorKeeperNightModeProgramActivity with request code 1. Its result times
 * are stored on the lock and saved immediately. Every path sets changed, and back then sends the
 * whole lock to SettingsPresenter.doEditLockSetting. finish returns the lock as the activity
 * result.
 */
package com.welvalor.somfy.view.doorkeeper.settings.mode;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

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

public class DoorKeeperNightModeActivity extends BaseMVPActivity<SettingsView,SettingsPresenter>
        implements  CompoundButton.OnCheckedChangeListener{
    private static String KEY_LOCK = "EXTRA_LOCK";
    private SettingsComponent component;
    private LockDataView lock;
    /**
     * Set by either switch and by any returning activity result. It gates the save in
     * onBackPressed.
     */
    private Boolean changed = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sc_night_mode_horaries)
    SwitchCompat mHorariesSwitch;
    @BindView(R.id.btn_program)
    Button mProgramBtn;
    @BindView(R.id.nightModeSwitch)
    SwitchCompat nightModeSwitch;

    @BindView(R.id.tv_start)
    TextView startNightMode;
    @BindView(R.id.tv_end)
    TextView endNightMode;


    /**
     * Puts no lock in the intent, so settingView finds lock null and finishes straight away.
     */
    public static void start(StartActivityInterface si){
        Intent intent = new Intent(si.getContextSimple(), DoorKeeperNightModeActivity.class);
        si.startActivitySimple(intent);
    }



    @Override
    public void settingView() {

        //recover parcelable for lock from intent
        lock = getIntent().getParcelableExtra(KEY_LOCK);
        // Stops before any view setup, because every line below dereferences lock.
        if (lock == null) {
            finish();
            return;
        }

        //setting toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.night_mode);

        nightModeSwitch.setChecked(lock.isNightMode());
        mHorariesSwitch.setEnabled(lock.isNightMode());
        // An empty start string means no schedule. The schedule switch is on only when a start
        // time exists and night mode is on. getStartNightMode must not be null for equals to work.
        mHorariesSwitch.setChecked(!lock.getStartNightMode().equals("") && lock.isNightMode());
        // Falls back to the labels 22:00 and 07:00 for an empty schedule. The lock itself is left
        // untouched.
        startNightMode.setText(!lock.getStartNightMode().equals("") ? lock.getStartNightMode() : "22:00");
        endNightMode.setText(!lock.getEndNightMode().equals("") ? lock.getEndNightMode() : "07:00");
        ((ViewGroup) mProgramBtn.getParent()).setAlpha((lock.isNightMode() && mHorariesSwitch.isChecked()) ? 1f : 0.3f);
        // Registered after the setChecked calls above, so the initial values do not reach this
        // listener.
        mHorariesSwitch.setOnCheckedChangeListener(this);

    }
    public static void start(StartActivityInterface st, LockDataView lock){
        Intent intent = new Intent(st.getContextSimple(), DoorKeeperNightModeActivity.class);
        intent.putExtra(KEY_LOCK, lock);
        st.startActivitySimple(intent);
    }

    @OnClick(R.id.btn_program)
    void onProgramClick() {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(new Intent(this, DoorKeeperNightModeProgramActivity.class), 1);
    }

    @Override
    public SettingsPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_keeper_night_mode;
    }

    @Override
    protected void initializeDependencyInjector() {
        super.initializeDependencyInjector();
        component = DaggerSettingsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }


    @OnClick(R.id.nightModeSwitch)
    public void nightModeTouched() {
        lock.setNightMode(nightModeSwitch.isChecked());
        // The schedule switch can only be used while night mode is on. Its checked state is kept
        // when it is disabled.
        mHorariesSwitch.setEnabled(lock.isNightMode());
        ((ViewGroup) mProgramBtn.getParent()).setAlpha((lock.isNightMode() && mHorariesSwitch.isChecked()) ? 1f : 0.3f);
        changed = true;
    }

    @OnClick(R.id.sc_night_mode_horaries)
    public void horariesTouched() {
        ((ViewGroup) mProgramBtn.getParent()).setAlpha((lock.isNightMode() && mHorariesSwitch.isChecked()) ? 1f : 0.3f);
        // Turning the schedule on with no stored start time fills in 22:00 to 07:00.
        if (lock.getStartNightMode().equals("")) {
            lock.setStartNightMode("22:00");
            lock.setEndNightMode("07:00");
        }
        // Turning it off clears both times to the empty string. Turning it off with an empty start
        // first sets the defaults and then clears them again.
        if (!mHorariesSwitch.isChecked()) {
            lock.setStartNightMode("");
            lock.setEndNightMode("");
        }
        changed = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the program screen's result. Other codes, or a non-OK result, skip the
        // update but still set changed below.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The program screen puts these two extras under exactly these keys.
            String startText = data.getStringExtra("startNightMode");
            String endText = data.getStringExtra("endNightMode");

            lock.setStartNightMode(startText);
            lock.setEndNightMode(endText);

            startNightMode.setText(startText);
            endNightMode.setText(endText);

            // Saves at once with the new times and the fields read from the lock. Because changed
            // is also set, the next back press sends the same lock again.
            presenter.doEditLockSetting(
                    lock.getName(),
                    lock.getGroupName(),
                    lock.getTimezone(),
                    null,
                    lock.getSerial(),
                    lock.getLockId(),
                    null,
                    null,
                    lock.getActuatorAutoLock(),
                    lock.getLeaveNGo(),
                    lock.isDirectLock(),
                    lock.isDirectLock(),
                    lock.isNightMode(),
                    lock.getStartNightMode(),
                    lock.getEndNightMode(),
                    null,
                    null,
                    null,
                    lock.getSomfyProtectId(),
                    lock.isAutoArmed(),
                    lock.isAutoDisarmed()
            );
        } 
        // Set for every result, including ones the check above rejected.
        changed = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    @Override
    public void onBackPressed() {
        if(changed){
            // Same argument list as the save in onActivityResult, with the lock's current night
            // mode, schedule strings and other settings.
            presenter.doEditLockSetting(
                    lock.getName(),
                    lock.getGroupName(),
                    lock.getTimezone(),
                    null,
                    lock.getSerial(),
                    lock.getLockId(),
                    null,
                    null,
                    lock.getActuatorAutoLock(),
                    lock.getLeaveNGo(),
                    lock.isDirectLock(),
                    lock.isDirectLock(),
                    lock.isNightMode(),
                    lock.getStartNightMode(),
                    lock.getEndNightMode(),
                    null,
                    null,
                    null,
                    lock.getSomfyProtectId(),
                    lock.isAutoArmed(),
                    lock.isAutoDisarmed()
            );
        }
        // The default back handling finishes the activity, which runs finish below and attaches
        // the lock.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        //Setting the result when the activity is done.
        Intent intent = new Intent();
        // Returns RESULT_OK with the lock on every finish, including the early finish in
        // settingView, where lock is null.
        intent.putExtra(KEY_LOCK, lock);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Starts DoorKeeperNightModeActivity with lock given
     * @param st Interface for calling startActivity method
     * @param lock Lock that will be show in activity
     */
    public static void start(StartActivityInterface st, LockDataView lock, Integer requestCode){
        Intent intent = new Intent(st.getContextSimple(), DoorKeeperNightModeActivity.class);
        intent.putExtra(KEY_LOCK, lock);
        st.startActivityForResultSimple(intent, requestCode);
    }

}
