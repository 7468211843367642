/*
 * Shows and edits one lock's settings and hands them to the presenter for saving: name, colour,
 * time zone, outside-handle timeout and auto-relock delay. The lock field must be set before
 * onViewCreated, because settingView then copies its values into fields and widgets;
 * LockSettingsFragmentBuilder.injectArguments fills it from the arguments. User edits go through
 * setDirty, which flags unsaved changes, tells the host activity and shows the save menu item.
 * Leaving while dirty opens a save-or-close dialog. The presenter answers through
 * isLoadingEnabled, showAlert and lockEdited.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.codetroopers.betterpickers.timezonepicker.TimeZoneInfo;
import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.mvp.BaseMVPFragment;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.SimpleViewAnimator;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.locks.LockDataView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment is its own time-zone listener and the item listener for both spinners;
 * onItemSelected tells the two spinners apart by comparing the adapter view.
 */
public class LockSettingsFragment extends BaseMVPFragment<LockSettingsView, LockSettingsPresenter>
        implements LockSettingsView, TimeZonePickerDialogFragment.OnTimeZoneSetListener, AdapterView.OnItemSelectedListener {

    private static final String FRAG_TAG_TIME_ZONE_PICKER = "FRAG_TAG_TIME_ZONE_PICKER";


    @BindView(R.id.batteryText)
    TextView batteryText;

    @BindView(R.id.nameLockText)
    EditText nameLockText;

    @BindView(R.id.serialText)
    TextView serialText;

    @BindView(R.id.colorLockSelected)
    FrameLayout colorLockSelected;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    @BindView(R.id.colorPickerLayout)
    SimpleViewAnimator colorPickerLayout;

    @BindView(R.id.timeZoneValue)
    TextView timeZoneValue;
    @BindView(R.id.outsideHandleSwitch)
    SwitchCompat outsideHandleSwitch;
    @BindView(R.id.autorelockSwitch)
    SwitchCompat autorelockSwitch;

    @BindView(R.id.contentSetting)
    RelativeLayout contentSetting;

    @BindView(R.id.addReaderLayout)
    RelativeLayout addReaderLayout;

    @BindView(R.id.timeOutLayout)
    RelativeLayout timeOutLayout;

    @BindView(R.id.autoRelockLayout)
    RelativeLayout autoRelockLayout;

    @BindView(R.id.spinnerTimeout)
    Spinner spinnerTimeout;

    @BindView(R.id.advancedOptionsLayout)
    RelativeLayout advancedOptionsLayout;

    @BindView(R.id.nameLockLayout)
    RelativeLayout nameLockLayout;

    @BindView(R.id.colorLayout)
    RelativeLayout colorLayout;

    @BindView(R.id.batteryLayout)
    RelativeLayout batteryLayout;

    @BindView(R.id.spinnerAutorelock)
    Spinner spinnerAutorelock;

    /**
     * Kept so the keyboard's Done action can move focus away from the name field.
     */
    View rootView;

    /**
     * Null until onCreateOptionsMenu runs, which is why setDirty checks it before showing it.
     */
    MenuItem saveButton;

    @Override
    public LockSettingsPresenter createPresenter() {
        // component is assigned in initializeDependencyInjector, which has to run before this.
        return component.presenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_lock_settings;
    }

    private LockSettingsComponent component;

    /**
     * The host activity; it is set in onAttach and cleared in onDetach.
     */
    private OnLockSettingListener mListener;

    private String colorCode;
    private String deviceId;
    private String lockName;
    private String lockSerial;
    private String batteryInfo;
    private String timezone;
    /**
     * Timeout in seconds taken from SiteDoor.timeoutValues; 0 goes with the outside handle being
     * enabled.
     */
    private Integer timeoutSelected;

    /**
     * Auto-relock delay in seconds; 0 means auto-relock is off, and any other stored value turns
     * the switch on in configureAutoRelock.
     */
    private Integer actuatorAutoLock = 0;
    private boolean autoRelock = false;

    Integer color = 1;
    /**
     * Unsaved-changes flag; it decides whether the save item is shown and whether leaving asks
     * first.
     */
    boolean isDirty = false;
    /**
     * Set only by the dialog's Save button, so that a successful save then finishes the activity.
     */
    boolean isCloseAlert = false;
    /**
     * Mirrors the presenter's loading state and blocks a second doEdit while one is running.
     */
    boolean isLoading = false;
    /**
     * True means no timeout: save then sends handle flag 1 and timeout 0.
     */
    boolean outsideHandle = true;
    private int batteryVoltage = 0;

    /**
     * Tracks which text the battery label shows, so each click flips between the status text and
     * the voltage.
     */
    private boolean voltageShowed = false;

    LockDataView lock;

    public static LockSettingsFragment newInstance() {
        LockSettingsFragment fragment = new LockSettingsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        settingView();
    }


    private void settingView() {
        // Used only to supply the device's default time zone ID when the lock has none.
        Calendar c = Calendar.getInstance();

        deviceId = lock.getLockId();
        lockSerial = lock.getSerial();
        lockName = lock.getName();

        // 2 = very low, 1 = medium, anything else = normal
        if (lock.getBatteryLevelStatus().intValue() == 2) {
            batteryInfo = getString(R.string.battery_state_very_low);
            batteryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.redLock));
        } else if (lock.getBatteryLevelStatus().intValue() == 1) {
            batteryInfo = getString(R.string.battery_state_medium);
            batteryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.somfyYellow));
        } else {
            batteryInfo = getString(R.string.battery_state_normal);
            batteryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
        // A voltage of 0 or less turns the battery click toggle off (see batteryInfo).
        batteryVoltage = lock.getBatteryVoltage();

        colorCode = lock.getColor();
        timezone = lock.getTimezone();
        timeoutSelected = lock.getTimeOut();

        actuatorAutoLock = lock.getActuatorAutoLock();

        batteryText.setText(batteryInfo);
        nameLockText.setText(lockName);
        serialText.setText(lockSerial);
        if (colorCode != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read; that
            // is caught, which leaves the swatch as laid out and color at its earlier value (1 by
            // default).
            try {
                colorLockSelected.setBackgroundColor(Color.parseColor(colorCode));
                color = SiteDoor.getIndexColor(colorCode);
            } catch (IllegalArgumentException ex) {
            }

        }
        if (timezone != null) {
            timeZoneValue.setText(timezone);
        } else {
            // Only the label falls back; the timezone field stays null and goes to doEdit that way
            // until a zone is picked.
            timeZoneValue.setText(c.getTimeZone().getID());
        }

        advancedOptionsLayout.setOnClickListener(l -> mListener.openAdvancedOptions(deviceId));

        addReaderLayout.setOnClickListener(l -> mListener.openReader());

        nameLockLayout.setOnClickListener(l -> {
            nameLockText.requestFocus();
        });

        // The watcher is added after the name is put into the field, so that initial setText does
        // not mark the form dirty.
        nameLockText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("LockSettingsFragment", "onTextChanged");
                // Only a real change marks the form dirty; typing the same text back leaves the
                // dirty state alone.
                if (!lockName.equals(s.toString())) {
                    lockName = s.toString();
                    setDirty();
                }
            }

            public void afterTextChanged(Editable s) {
            }

        });

        nameLockText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            Log.i("LockSettingsFragment", "setOnEditorActionListener nameLockText actionId: " + actionId);

            // Done hides the keyboard and moves focus to the root and content views so the name
            // field drops its cursor.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                UtilsActivitys.hideKeyboard(getActivity());
                nameLockText.clearFocus();

                if (rootView != null) {
                    rootView.requestFocusFromTouch();
                }
                contentSetting.requestFocusFromTouch();

                return true;
            }
            return false;
        });

        configureOutsideHandle();
        configureAutoRelock();
        getView().requestFocus();
    }

    private void configureOutsideHandle() {

        List<String> items = new ArrayList<String>();
        // Each label is built from the value at the same index, for example "N sec", and
        // onItemSelected depends on that index match to read SiteDoor.timeoutValues[i].
        for (Integer timeout : SiteDoor.timeoutValues) {
            items.add(String.valueOf(timeout) + " sec");
        }

        ArrayAdapter<String> adapterForTimeOut = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
        adapterForTimeOut.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTimeout.setAdapter(adapterForTimeOut);
        spinnerTimeout.setOnItemSelectedListener(this);

        // A stored non-zero timeout means the outside handle is off and the timeout row is shown.
        if (timeoutSelected != 0) {
            outsideHandle = false;

            // indexOf compares the boxed values with equals. A stored value not in the list, for
            // example 7, gives -1 and falls back to the first entry. onItemSelected then replaces
            // 7 with that entry and marks the form dirty, because 7 is not 0.
            int timeOutIndex = Arrays.asList(SiteDoor.timeoutValues).indexOf(timeoutSelected);
            if (timeOutIndex >= 0 && timeOutIndex < SiteDoor.timeoutValues.length) {
                spinnerTimeout.setSelection(timeOutIndex);
            } else {
                spinnerTimeout.setSelection(0);
            }
        } else {
            // A stored 0 selects the first entry. onItemSelected copies that value silently, but
            // while outsideHandle stays true, save still sends 0.
            spinnerTimeout.setSelection(0);
        }

        outsideHandleSwitch.setChecked(outsideHandle);
        timeOutLayout.setVisibility(outsideHandle ? View.GONE : View.VISIBLE);

        // Switching the handle off does not reset timeoutSelected; the save call decides by
        // outsideHandle which one to send.
        outsideHandleSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            setDirty();
            outsideHandle = isChecked;
            timeOutLayout.setVisibility(outsideHandle ? View.GONE : View.VISIBLE);
        });
    }

    private void configureAutoRelock() {

        List<String> values = new ArrayList<String>();
        for (Integer timeout : SiteDoor.autoRelockValues) {
            values.add(String.valueOf(timeout) + " sec");
        }

        ArrayAdapter<String> adapterForAutoLock = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, values);
        adapterForAutoLock.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAutorelock.setAdapter(adapterForAutoLock);
        spinnerAutorelock.setOnItemSelectedListener(this);

        // Same restore rules as the timeout spinner, except that a non-zero value switches
        // auto-relock on.
        if (actuatorAutoLock != 0) {
            autoRelock = true;
            int timeOutIndex = Arrays.asList(SiteDoor.autoRelockValues).indexOf(actuatorAutoLock);
            if (timeOutIndex >= 0 && timeOutIndex < SiteDoor.autoRelockValues.length) {
                spinnerAutorelock.setSelection(timeOutIndex);
            } else {
                spinnerAutorelock.setSelection(0);
            }
        } else {
            spinnerAutorelock.setSelection(0);
        }

        autorelockSwitch.setChecked(autoRelock);
        // The auto-relock row is shown when its switch is on, the opposite of the timeout row.
        autoRelockLayout.setVisibility(autoRelock ? View.VISIBLE : View.GONE);

        autorelockSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            setDirty();
            autoRelock = isChecked;
            autoRelockLayout.setVisibility(autoRelock ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void initializeDependencyInjector() {
        component = DaggerLockSettingsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent()).build();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu so that only setting_menu's items remain.
        menu.clear();

        inflater.inflate(R.menu.setting_menu, menu);

        saveButton = menu.findItem(R.id.action_save_locks);
        // Visibility follows isDirty, so a recreated menu matches the current state.
        saveButton.setVisible(isDirty);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.i("LockSettingsFragment", "ITEM: " + item.getItemId());
        switch (item.getItemId()) {

            case R.id.action_save_locks:

                if (!isLoading) {
                    // For example, with outsideHandle false, timeoutSelected 10 and auto-relock on
                    // at 30, the last three arguments are 0, 10 and 30. With the handle on and
                    // auto-relock off, they are 1, 0 and 0.
                    presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1 : 0, outsideHandle ? 0 : timeoutSelected, autoRelock ? actuatorAutoLock : 0);
                }
                return true;

            case android.R.id.home: // Back press from up button
                if (isDirty) {
                    // false marks this as a close rather than a tab press, so the dialog finishes
                    // the activity; on this path the tab index 2 is not used.
                    showAlertSaveLock(false, 2);
                } else {
                    getActivity().finish();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackButtonPressed() {
        Log.i("LockSettingsFragment", "onBackPressed");

        if (isDirty) {
            showAlertSaveLock(false, 2);
        } else {
            // Unlike the up button, which finishes the activity directly, this hands the back
            // press to the activity.
            getActivity().onBackPressed();
        }
    }

    /**
     * isTabPressed picks the outcome. Close either finishes the activity or calls
     * continueToTab(tabIndex). Save sets isCloseAlert only for a non-tab close, so lockEdited
     * finishes the activity only in that case.
     */
    public void showAlertSaveLock(boolean isTabPressed, int tabIndex) {
        // Resets the flag so a value left from an earlier dialog cannot finish the activity.
        isCloseAlert = false;
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setMessage(getString(R.string.more_options_uncommited_changes))
                .setTitle(getString(R.string.close))
                .setPositiveButton(getString(R.string.button_save), (dialog, which) -> {

                    isCloseAlert = !isTabPressed;

                    // While a save is running, Save only sets isCloseAlert, and the running save's
                    // result then decides whether to close.
                    if (!isLoading) {
                        presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1 : 0, outsideHandle ? 0 : timeoutSelected,
                                autoRelock ? actuatorAutoLock : 0);
                    }

                }).setNegativeButton(getString(R.string.close), (dialog, which) -> {
            dialog.dismiss();

            if (!isTabPressed) {
                getActivity().finish();
            } else {
                mListener.continueToTab(tabIndex);
            }
        });

        alert.create().show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnLockSettingListener, or attaching throws.
        if (context instanceof OnLockSettingListener) {
            mListener = (OnLockSettingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showAlert(String title, String msg) {
        // Any alert from the presenter drops the dirty state, so a later back press leaves without
        // the prompt; the save item's visibility is not touched here.
        isDirty = false;
        isCloseAlert = false;
        super.showAlert(getContext(), title, msg);
    }

    @Override
    public void isLoadingEnabled(boolean isLoading) {
        this.isLoading = isLoading;

        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.timezoneLayout})
    public void showTimeZonePicker() {

        FragmentManager fm = getActivity().getSupportFragmentManager();

        Bundle b = new Bundle();
        Time time = new Time();
        // The picker opens at the current time and the device's current zone.
        time.setToNow();
        b.putLong(TimeZonePickerDialogFragment.BUNDLE_START_TIME_MILLIS, time.toMillis(false));
        b.putString(TimeZonePickerDialogFragment.BUNDLE_TIME_ZONE, time.timezone);

        TimeZonePickerDialogFragment tpd = new TimeZonePickerDialogFragment();
        tpd.setArguments(b);
        tpd.setOnTimeZoneSetListener(this);
        tpd.show(fm, FRAG_TAG_TIME_ZONE_PICKER);

    }


    @OnClick(R.id.colorLayout)
    public void selectColor() {
        colorPickerLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Each swatch's tag must be an integer string. If parsing fails, color is unchanged, but the
     * shown swatch has already been replaced and the form is still marked dirty.
     */
    @OnClick({R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5})
    public void setDefaultColor1(View view) {
        colorPickerLayout.setVisibility(View.GONE);

        colorLockSelected.setBackground(view.getBackground());
        try {
            String tag = (String) view.getTag();
            color = Integer.parseInt(tag);
            Log.i("LockSettingsFragment", "Color selected " + color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setDirty();
    }

    @OnClick({R.id.batteryText, R.id.batteryLayout})
    public void batteryInfo() {

        // With no positive voltage reading, clicks leave the status text as it is.
        if (batteryVoltage > 0) {
            if (!voltageShowed) {
                // An int voltage of 3, for example, shows as "3V".
                batteryText.setText(batteryVoltage + "V");
                voltageShowed = true;
            } else {
                batteryText.setText(batteryInfo);
                voltageShowed = false;
            }
        }
    }

    @Override
    public void onTimeZoneSet(TimeZoneInfo timeZoneInfo) {
        Log.i("LockSettingsFragment", timeZoneInfo.mTzId);

        // The picked zone ID is what the next doEdit sends.
        timezone = timeZoneInfo.mTzId;
        timeZoneValue.setText(timezone);

        setDirty();
    }

    private void setDirty() {
        isDirty = true;
        // The host is told on every call, even when the form is already dirty.
        mListener.setDirtyLock(true);
        if (saveButton != null && !saveButton.isVisible()) {
            saveButton.setVisible(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        if (adapterView == spinnerTimeout) {
            // A selection equal to the stored value, such as the one restored during setup, does
            // not mark the form dirty. Replacing a stored 0 with the spinner's value does not either.
            if (!SiteDoor.timeoutValues[i].equals(timeoutSelected)) {
                boolean wasUnset = timeoutSelected == 0;
                timeoutSelected = SiteDoor.timeoutValues[i];
                // The next different selection after a silent fill does mark the form dirty.
                if (!wasUnset) {
                    setDirty();
                }
            }
        } else if (adapterView == spinnerAutorelock) {
            if (!SiteDoor.autoRelockValues[i].equals(actuatorAutoLock)) {
                boolean wasUnset = actuatorAutoLock == 0;
                actuatorAutoLock = SiteDoor.autoRelockValues[i];
                if (!wasUnset) {
                    setDirty();
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void lockEdited(boolean isSuccess) {
        // On failure nothing changes here; the form stays dirty and the save item stays visible.
        if (isSuccess) {
            isDirty = false;
            if (mListener != null) {
                mListener.onLockEdited();
            }

            saveButton.setVisible(false);
            showMessage(getActivity(), "Lock saved");


            // True only when the save came from the close dialog's Save button for a non-tab
            // close.
            if (isCloseAlert) {
                getActivity().finish();
            }
        }


    }

    /**
     * Callbacks the host activity must provide; continueToTab is used when the user closes the
     * dialog after pressing a tab.
     */
    public interface OnLockSettingListener {
        void onLockEdited();

        void openReader();

        void openAdvancedOptions(String deviceId);

        void setDirtyLock(boolean isDirty);

        void continueToTab(int tab);
    }
}
