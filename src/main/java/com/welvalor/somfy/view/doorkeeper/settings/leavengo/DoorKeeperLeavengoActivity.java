/*
 * Edits a lock's relock mode (none, timed relock, or leave-and-go with a delay) on a LockDataView
 * passed in through the intent. settingView reads the lock and normalises the two mode values so
 * at most one is nonzero. It then fills the delay spinner and calls refreshView to show the
 * sections of the active mode. Delay picks and switch toggles send an edit to the presenter at
 * once. Mode picks only change the lock and set changed, and finish sends the full setting once
 * and returns the lock as the result. The firstTime flag makes the delay spinner ignore its first
 * selection event.
 */
package com.welvalor.somfy.view.doorkeeper.settings.leavengo;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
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
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DoorKeeperLeavengoActivity extends BaseMVPActivity<SettingsView, SettingsPresenter>
        implements CompoundButton.OnCheckedChangeListener, BottomSheetListener {
    /**
     * Key for the incoming lock extra and also for the lock put in finish's result intent, so a
     * caller of the result-returning start reads the edited lock under the same key.
     */
    private static String KEY_LOCK = "EXTRA_LOCK";

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.sc_leave_go) SwitchCompat mLeaveanGoSwitch;
    @BindView(R.id.btn_accessoires) Button mAccesoriesBtn;
    @BindView(R.id.btn_sp_option) Button btnSpOption;
    @BindView(R.id.sp_delay) Spinner mDelaySpinner;
    @BindView(R.id.sp_option) Spinner mOptionSpinner;
    @BindView(R.id.spinnerTimeout) FrameLayout spinnerLayout;

    @BindView(R.id.layoutImageTextAutoRelock) LinearLayout layoutAutoRelock;
    @BindView(R.id.layoutImageTextLeavengo) LinearLayout layoutLeavengo;
    @BindView(R.id.leavengoInfo2) TextView leavengoInfo;

    private SettingsComponent component;
    private LockDataView lock;
    /**
     * firstTime is reset to true by settingView; changed starts false, is set by every mode pick
     * and every accepted delay pick, and decides whether finish sends the edit.
     */
    private Boolean firstTime, changed = false;

    /**
     * Starts the screen with no lock extra; settingView then finds no lock and closes it at once.
     */
    public static void start(StartActivityInterface startActivity) {
        Intent intent = new Intent(startActivity.getContextSimple(), DoorKeeperLeavengoActivity.class);
        startActivity.startActivitySimple(intent);
    }

    public static void start(StartActivityInterface startActivity, LockDataView lock) {
        Intent intent = new Intent(startActivity.getContextSimple(), DoorKeeperLeavengoActivity.class);
        intent.putExtra(KEY_LOCK, lock);
        startActivity.startActivitySimple(intent);
    }

    /**
     * The result comes from finish, which always sets RESULT_OK with the lock under KEY_LOCK.
     */
    public static void start(StartActivityInterface startActivity, LockDataView lock, Integer RESULT_CODE) {
        Intent intent = new Intent(startActivity.getContextSimple(), DoorKeeperLeavengoActivity.class);
        intent.putExtra(KEY_LOCK, lock);
        startActivity.startActivityForResultSimple(intent, RESULT_CODE);
    }

    @Override
    public void settingView() {
        // Set before setupDelays so the spinner's first selection event, caused by setting the
        // adapter and selection rather than by the user, is skipped in onItemSelected.
        firstTime = true;

        Intent intent = getIntent();
        this.lock = intent.getParcelableExtra(KEY_LOCK);
        // super.finish is used because the overridden finish would read the missing lock.
        if (lock == null) {
            super.finish();
            return;
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.auto_relock_title);

        // Leave-and-go wins over timed relock, and a positive relock value is forced to 1; for
        // example leaveNGo 30 with autolock 5 gives 30 and 0, while leaveNGo 0 with autolock 5
        // gives 0 and 1.
        if (lock.getLeaveNGo() > 0) {
            btnSpOption.setText(R.string.leave_n_go);
            lock.setActuatorAutoLock(0);
        } else if (lock.getActuatorAutoLock() > 0) {
            btnSpOption.setText(R.string.more_options_auto_relock);
            lock.setLeaveAndGo(0);
            lock.setActuatorAutoLock(1);
        } else {
            btnSpOption.setText(R.string.auto_relock_option_none_title);
            lock.setLeaveAndGo(0);
            lock.setActuatorAutoLock(0);
        }

        setupDelays();
        refreshView();
    }

    /**
     * Visibility depends only on the current lock values, so this runs after every mode change;
     * the delay spinner block and the leave-and-go info show only while leaveNGo is nonzero.
     */
    public void refreshView() {
        layoutAutoRelock.setVisibility(lock.getActuatorAutoLock() != 0 ? View.VISIBLE : View.GONE);
        layoutLeavengo.setVisibility(lock.getLeaveNGo() != 0 ? View.VISIBLE : View.GONE);
        leavengoInfo.setVisibility(lock.getLeaveNGo() != 0 ? View.VISIBLE : View.GONE);
        spinnerLayout.setVisibility(lock.getLeaveNGo() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public SettingsPresenter createPresenter() {
        // component must already be built by initializeDependencyInjector, or this throws a
        // NullPointerException.
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        super.initializeDependencyInjector();
        component = DaggerSettingsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    /**
     * Labels follow the order of SiteDoor.timeoutValuesLeaveNGo, so spinner position i maps back
     * to timeoutValuesLeaveNGo[i] in the selection handlers; a value of 1 gets the instant label
     * and others read like "30 sec".
     */
    private void setupDelays() {
        Integer selectedValue = 0;
        int index = 0;

        List<String> delayList = new ArrayList<>();
        for (Integer timeout : SiteDoor.timeoutValuesLeaveNGo) {
            if (timeout == 1)
                delayList.add(getString(R.string.instant));
            else
                delayList.add(timeout +" sec");

            // If the lock's value appears more than once, the last match wins; with no match (for
            // example leaveNGo 0) selectedValue stays 0 and the first entry is shown.
            if (timeout.equals(lock.getLeaveNGo()))
                selectedValue = index;
            index++;
        }

        ArrayAdapter<String> delayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, delayList);
        delayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The controls are only ever enabled here; when leaveNGo is 0 they keep the state the
        // layout gives them.
        if (lock.getLeaveNGo() != 0) {
            mDelaySpinner.setEnabled(true);
            ((ViewGroup)mAccesoriesBtn.getParent()).setAlpha(1);
        }

        mDelaySpinner.setAdapter(delayAdapter);
        mDelaySpinner.setSelection(selectedValue);
    }

    /**
     * Positions 0, 1 and 2 stand for none, leave-and-go and timed relock, the same mapping
     * OnOptionSelected uses, and the initial selection follows the lock the same way.
     */
    private void setupOptions() {
        List<String> optionList = new ArrayList<>();

        optionList.add(getString(R.string.auto_relock_option_none));
        optionList.add(getString(R.string.leave_and_lock));
        optionList.add(getString(R.string.more_options_auto_relock));

        ArrayAdapter<String> optionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, optionList);
        optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mOptionSpinner.setAdapter(optionAdapter);

        if ((lock.getLeaveNGo() == 0) && (lock.getActuatorAutoLock() == 0))
            mOptionSpinner.setSelection(0);
        else if (lock.getLeaveNGo() != 0)
            mOptionSpinner.setSelection(1);
        else
            mOptionSpinner.setSelection(2);
    }

    /**
     * Dims the accessories row to 0.3 alpha and disables the delay controls when unchecked. It
     * stores the selected delay on the lock when checked, or 0 when unchecked. It then sends the
     * edit at once instead of waiting for finish.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ((ViewGroup)mAccesoriesBtn.getParent()).setAlpha(isChecked ? 1 : 0.3f);
        mAccesoriesBtn.setEnabled(isChecked);
        mDelaySpinner.setEnabled(isChecked);

        // The spinner position indexes the same array setupDelays built the labels from.
        lock.setLeaveAndGo(isChecked ? SiteDoor.timeoutValuesLeaveNGo[mDelaySpinner.getSelectedItemPosition()] : 0);

        // The autolock argument is null here; only finish sends the relock value.
        presenter.doEditLockSetting(lock.getName(), lock.getGroupName(), lock.getTimezone(), null,
                lock.getSerial(), lock.getLockId(), null,
                null, null, isChecked ? lock.getLeaveNGo() : 0, lock.isDirectLock(), lock.isDirectLock(),
                lock.isNightMode(), null, null, null, null, null,
                lock.getSomfyProtectId(), lock.isAutoArmed(), lock.isAutoDisarmed());
    }

    /**
     * The delay is stored on the lock and sent to the server, except for the first selection
     * event, which only shows the lock's own delay (or the first one when it has none).
     */
    @OnItemSelected(R.id.sp_delay)
    void onItemSelected() {

        // the first selection comes from the initial setup, not from the user
        if (firstTime) {
            firstTime = false;
            return;
        }

        // Marking the change makes finish send the setting again, this time with the relock value
        // included.
        changed = true;
        lock.setLeaveAndGo(SiteDoor.timeoutValuesLeaveNGo[mDelaySpinner.getSelectedItemPosition()]);

        presenter.doEditLockSetting(lock.getName(), lock.getGroupName(), lock.getTimezone(), null,
                lock.getSerial(), lock.getLockId(), null,
                null, null, lock.getLeaveNGo(), lock.isDirectLock(), lock.isDirectLock(),
                lock.isNightMode(), null, null, null, null, null,
                lock.getSomfyProtectId(), lock.isAutoArmed(), lock.isAutoDisarmed());
    }

    /**
     * Maps the option spinner position to a mode, with the same pairs as the bottom sheet; the
     * default case covers any other position, such as -1 when nothing is selected.
     */
    void OnOptionSelected() {

        changed = true;

        switch(mOptionSpinner.getSelectedItemPosition())  {
            case 1:
                btnSpOption.setText(R.string.leave_n_go);
                lock.setActuatorAutoLock(0);
                // Leave-and-go starts at 1 until a delay is picked.
                lock.setLeaveAndGo(1);
                break;

            case 2:
                btnSpOption.setText(R.string.more_options_auto_relock);
                lock.setLeaveAndGo(0);
                lock.setActuatorAutoLock(1);
                break;

            case 0:
                btnSpOption.setText(R.string.auto_relock_option_none_title);
                lock.setLeaveAndGo(0);
                lock.setActuatorAutoLock(0);
                break;

            default:
                btnSpOption.setText(R.string.auto_relock_choose_hint);
                lock.setLeaveAndGo(0);
                lock.setActuatorAutoLock(0);
                break;
        }

        refreshView();
    }

    /**
     * This activity is the sheet's listener, so the pick arrives in onSheetItemSelected.
     */
    @OnClick(R.id.btn_sp_option)
    void onoptionsClick() {
        new BottomSheetMenuDialogFragment.Builder(this)
                .setSheet(R.menu.menu_option_auto_relock)
                .setListener(this)
                .show(getSupportFragmentManager());
    }

    /**
     * The new mode is only kept on the lock here; it reaches the presenter when finish runs with
     * changed set.
     */
    @Override
    public void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem menuItem, Object o) {

        changed = true;

        switch(menuItem.getItemId()) {
            case R.id.no_option:
                btnSpOption.setText(R.string.auto_relock_option_none_title);
                lock.setLeaveAndGo(0);
                lock.setActuatorAutoLock(0);
                break;

            case R.id.option_auto_relock:
                btnSpOption.setText(R.string.more_options_auto_relock);
                lock.setLeaveAndGo(0);
                lock.setActuatorAutoLock(1);
                break;

            case R.id.option_leavengo:
                btnSpOption.setText(R.string.leave_n_go);
                lock.setActuatorAutoLock(0);
                lock.setLeaveAndGo(1);
                break;

            default:
                btnSpOption.setText(R.string.auto_relock_choose_hint);
                lock.setLeaveAndGo(0);
                lock.setActuatorAutoLock(0);
                break;
        }

        refreshView();
    }

    /**
     * Empty because BottomSheetListener requires it and nothing is needed when the sheet opens or
     * closes.
     */
    @Override
    public void onSheetShown(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o) {

    }

    @Override
    public void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o, int i) {
    }

    /**
     * Opens the delay spinner's dropdown, so the accessories button acts as a second way to pick a
     * delay.
     */
    @OnClick(R.id.btn_accessoires)
    void onAccesoriesClick() {
        mDelaySpinner.performClick();
    }

    @Override
    public void finish() {
        // Both the relock and leave-and-go values go out in one edit, and only when something was
        // changed on this screen.
        if (changed)
            presenter.doEditLockSetting(lock.getName(), lock.getGroupName(), lock.getTimezone(), null,
                    lock.getSerial(), lock.getLockId(), null,
                    null, lock.getActuatorAutoLock(), lock.getLeaveNGo(), lock.isDirectLock(), lock.isDirectLock(),
                    lock.isNightMode(), null, null, null, null, null,
                    lock.getSomfyProtectId(), lock.isAutoArmed(), lock.isAutoDisarmed());

        // The lock is returned even when nothing changed, so a caller waiting for a result always
        // gets it back.
        Intent intent = new Intent();
        intent.putExtra(KEY_LOCK, lock);
        setResult(RESULT_OK,intent);

        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_keeper_leaveango;
    }
}
