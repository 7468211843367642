/*
 * Edits a lock's auto-relock timeout. A switch turns it on or off, and a spinner picks one of the
 * seconds in keepOpenTimeout. The lock arrives as a parcelable extra, and settingView fills the
 * controls from it. The switch, click and spinner handlers then write the new timeout back into
 * that same object and raise changed. On back, a changed lock is sent through the presenter's
 * doEditLockSetting, and finish hands the lock back to the caller as the result.
 */
package com.welvalor.somfy.view.doorkeeper.settings.outsidehandle;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.doorkeeper.settings.DaggerSettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsComponent;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsPresenter;
import com.welvalor.somfy.view.doorkeeper.settings.SettingsView;
import com.welvalor.somfy.view.locks.LockDataView;

import java.util.ArrayList;
import java.util.List;

public class OutsideHandleActivity extends BaseMVPActivity<SettingsView, SettingsPresenter> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Key for both the incoming lock extra and the lock returned in the result.
     */
    private static String KEY_LOCK = "EXTRA_LOCK";
    /**
     * Raised by every handler that edits lock, and only when true does back press send the
     * settings. It is reset at the end of settingView so setup does not count as an edit.
     */
    Boolean changed = false;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.sc_outside_handle) SwitchCompat autoRelockSwitch;
    @BindView(R.id.sp_outside_handle) Spinner spinnerAutoRelock;
    @BindView(R.id.btn_outside_handle) Button mAutoRelockBtn;

    private SettingsComponent component;
    private LockDataView lock;
    /**
     * Seconds offered by the spinner, indexed by spinner position: position 2 means 10 seconds. A
     * timeout of 0 means off and has no entry here.
     */
    Integer[] keepOpenTimeout = new Integer[]{2, 4, 10, 20, 30};

    /**
     * Launches without a result, so the caller does not receive the edited lock; use the
     * requestCode overload for that.
     */
    public static void start(StartActivityInterface sai, LockDataView lock) {
        Intent i = new Intent(sai.getContextSimple(), OutsideHandleActivity.class);
        i.putExtra(KEY_LOCK, lock);
        sai.startActivitySimple(i);
    }

    /**
     * Launches for a result, so the caller gets the lock back from finish under KEY_LOCK with this
     * request code.
     */
    public static void start(StartActivityInterface sai, LockDataView lock, Integer requestCode) {
        Intent i = new Intent(sai.getContextSimple(), OutsideHandleActivity.class);
        i.putExtra(KEY_LOCK, lock);
        sai.startActivityForResultSimple(i, requestCode);
    }

    @OnClick(R.id.sc_outside_handle)
    public void setSwitchAutoRelock(){
        // Off stores 0, and on stores the seconds at the spinner's position, so position 3 gives
        // 20. A user tap also toggles the switch and runs onCheckedChanged, which writes the same
        // value.
        lock.setTimeOut(autoRelockSwitch.isChecked() ? keepOpenTimeout[spinnerAutoRelock.getSelectedItemPosition()] : 0);
        spinnerAutoRelock.setEnabled(autoRelockSwitch.isChecked());
        changed = true;
    }

    @Override
    public void settingView() {
        // Every later method and handler reads lock, so this must run before anything else.
        lock = getIntent().getParcelableExtra(KEY_LOCK);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.more_options_outside_handle);
        // The switch is set before its listener is attached below, so this initial state neither
        // runs onCheckedChanged nor marks a change.
        autoRelockSwitch.setChecked(lock.getTimeOut() != 0);
        ((ViewGroup)mAutoRelockBtn.getParent()).setAlpha((lock.getTimeOut() != 0) ? 1 : 0.3f);
        mAutoRelockBtn.setEnabled(lock.getTimeOut() != 0);
        spinnerAutoRelock.setEnabled(lock.getTimeOut() != 0);
        autoRelockSwitch.setOnCheckedChangeListener(this);
        setupDelays();
        // Clears anything the setup steps might have flagged, so only user edits count.
        changed = false;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_outside_handle;
    }

    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        // Runs on every close, back press included, so the caller receives the lock as edited here
        // even when nothing was sent to the presenter.
        returnIntent.putExtra(KEY_LOCK, lock);
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if(changed){
            // Sends the whole lock. The seventh argument is derived from the timeout: 0 when a
            // timeout is set, such as 10, and 1 when it is 0. The security alarm arguments go as
            // null.
            presenter.doEditLockSetting(lock.getName(),
                    lock.getGroupName(),
                    lock.getTimezone(),
                    null,
                    lock.getSerial(),
                    lock.getLockId(),
                    lock.getTimeOut() != 0 ? 0 : 1,
                    lock.getTimeOut(),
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
        super.onBackPressed();
    }

    @Override
    public SettingsPresenter createPresenter() {
        // Uses component, which initializeDependencyInjector must have built first.
        return this.component.presenter();
    }

    @Override protected void initializeDependencyInjector() {
        super.initializeDependencyInjector();
        // Builds this screen's settings component on top of the app-wide component.
        this.component = DaggerSettingsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ViewGroup)mAutoRelockBtn.getParent()).setAlpha(isChecked ? 1 : 0.3f);
        // Fires on any switch change once attached in settingView. It fades the button's parent to
        // 30% opacity when off and enables or disables the button and spinner together.
        mAutoRelockBtn.setEnabled(isChecked);
        spinnerAutoRelock.setEnabled(isChecked);
        lock.setTimeOut(isChecked ? keepOpenTimeout[spinnerAutoRelock.getSelectedItemPosition()] : 0);
        changed = true;
    }

    @OnItemSelected(R.id.sp_outside_handle)
    void onItemSelected(){
        // The spinner also reports its initial selection, which matches the stored timeout (or,
        // with the switch off, stands for none) and so is not counted as a change.
        final int selectionPos = spinnerAutoRelock.getSelectedItemPosition();
        // Only an on switch with a value different from the stored one counts. For example, with a
        // stored 10, reselecting position 2 changes nothing, while picking position 4 stores 30.
        if (autoRelockSwitch.isChecked() && !keepOpenTimeout[selectionPos].equals(lock.getTimeOut())) {
            lock.setTimeOut(keepOpenTimeout[selectionPos]);
            changed = true;
        }
    }

    /**
     * Builds one label per entry of keepOpenTimeout and selects the entry equal to the stored
     * timeout. A stored 20 selects position 3, while 0 or any value not in the table leaves
     * position 0, which shows 2 sec.
     */
    private void setupDelays() {
        List<String> keepOpenList = new ArrayList<>();
        Integer position = 0;
        int i = 0;
        for (Integer delay : keepOpenTimeout) {
            if (delay == 1) keepOpenList.add(getString(R.string.instant));
            else keepOpenList.add(delay + " sec");
            //comparativa de valores de los arrays con el obtenido desde el back
            if (delay == lock.getTimeOut()){
                position = i;
            }
            i++;
        }

        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, keepOpenList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (lock.getTimeOut() != 0){
            spinnerAutoRelock.setEnabled(true);
            ((ViewGroup)mAutoRelockBtn.getParent()).setAlpha(1);
        }
        spinnerAutoRelock.setAdapter(dataAdapter);
        spinnerAutoRelock.setSelection(position);
    }
}
