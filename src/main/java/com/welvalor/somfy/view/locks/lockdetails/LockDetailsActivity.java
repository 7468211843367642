/*
 * Shows and edits the settings of a single lock that arrives as a parcelable extra, then tells the
 * caller whether the lock was edited, deleted or had its reader changed. settingView copies the
 * lock's fields into local state (name, time zone, color index, timeout, actuator auto-lock) and
 * into the widgets. User edits change that state and mark the screen dirty, which reveals the save
 * menu item. Each save path sends the same nine values to presenter.doEdit, and the presenter
 * answers through lockEdited, lockDeleted, showAlert and protectSitesReceived. Child setting
 * screens are started for a result, each with its own request code, and onActivityResult uses that
 * code to update the lock, set the flags that finish reports, or close this screen too.
 */
package com.welvalor.somfy.view.locks.lockdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.codetroopers.betterpickers.timezonepicker.TimeZoneInfo;
import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.SimpleViewAnimator;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.doorkeeper.settings.autorelock.AutoRelockActivity;
import com.welvalor.somfy.view.doorkeeper.settings.leavengo.DoorKeeperLeavengoActivity;
import com.welvalor.somfy.view.doorkeeper.settings.locking.DoorKeeperLockStateActivity;
import com.welvalor.somfy.view.doorkeeper.settings.mode.DoorKeeperNightModeActivity;
import com.welvalor.somfy.view.doorkeeper.settings.outsidehandle.OutsideHandleActivity;
import com.welvalor.somfy.view.doorkeeper.settings.security.DoorKeeperSecurityActivity;
import com.welvalor.somfy.view.doorkeeper.settings.somfyProtect.SomfyProtectActivity;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.locks.lockoption.advancedsettings.AdvancedOptionsLockActivity;
import com.welvalor.somfy.view.readers.AddReaderActivity;
import com.welvalor.somfy.view.readers.detailreader.ReaderActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialCalibrationDoorkeeperActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as its own MVP view, as the listener for the time zone picker and as the listener for the
 * timeout spinner.
 */
public class LockDetailsActivity extends BaseMVPActivity<LockDetailsView, LockDetailsPresenter> implements LockDetailsView,TimeZonePickerDialogFragment.OnTimeZoneSetListener, AdapterView.OnItemSelectedListener {

    //region @UI
    @BindView(R.id.iconLock)
    ImageView iconLock;
    @BindView(R.id.contentSetting)
    RelativeLayout contentSetting;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.nameLockLayout)
    RelativeLayout nameLockLayout;
    @BindView(R.id.nameLockText)
    EditText nameLockText;
    @BindView(R.id.serialText)
    TextView serialText;

    @BindView(R.id.timeZoneValue)
    TextView timeZoneValue;
    @BindView(R.id.colorLockSelected)
    FrameLayout colorLockSelected;
    /**
     * Shown by selectColor and hidden again when a swatch is clicked in setDefaultColor1.
     */
    @BindView(R.id.colorPickerLayout)
    SimpleViewAnimator colorPickerLayout;
    /**
     * Filled in configureOutsideHandle with one "N sec" entry per SiteDoor.timeoutValues element,
     * in the same order, so a spinner position indexes that array directly.
     */
    @BindView(R.id.spinnerTimeout)
    Spinner spinnerTimeout;
    @BindView(R.id.colorLayout)
    RelativeLayout colorLayout;
    @BindView(R.id.addReaderLayout)
    RelativeLayout addReaderLayout;
    @BindView(R.id.advancedOptionsLayout)
    RelativeLayout advancedOptionsLayout;
    @BindView(R.id.batteryLayout)
    RelativeLayout batteryLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.batteryText)
    TextView batteryText;

    @BindView(R.id.firmwareVersionText)
    TextView firmwareVersionText;

    /**
     * Made visible only for LOCKV2 locks in settingView; otherwise it keeps the visibility set in
     * the layout.
     */
    @BindView(R.id.tofLayout)
    RelativeLayout tofCell;

    @BindView(R.id.tofText)
    TextView tofText;

    @BindView(R.id.outsideHandleSwitch)
    SwitchCompat outsideHandleSwitch;
    //Other
    LockDataView lock;
    //endregion

    //region @Constants
    private static final String EXTRA_LOCK = "EXTRA_LOCK";
    /**
     * Set to true in the result of finish after a successful delete; onActivityResult also reads
     * it from a reader screen's result data.
     */
    public static final String EXTRA_IS_DELETE = "EXTRA_IS_DELETE";

    private static final String FRAG_TAG_TIME_ZONE_PICKER = "FRAG_TAG_TIME_ZONE_PICKER";
    /**
     * Each child screen gets its own request code so onActivityResult can tell the results apart;
     * the seven codes from LEAVENGO_REQUEST to PROTECT_REQUEST share one branch, which reloads the
     * lock from EXTRA_LOCK.
     */
    private static final int ADVANCEDOPTIONS_REQUEST = 2001;

    private static final int READER_REQUEST = 3002;
    private static final int ADDREADER_REQUEST = 3001;
    private static final int LEAVENGO_REQUEST = 4000;
    private static final int LOCKUNLOCK_REQUEST = 4001;
    private static final int SECURITY_REQUEST = 4003;

    private static final int NIGHTMODE_REQUEST = 4002;
    private static final int AUTORELOCK_REQUEST = 5001;
    private static final int OUTSIDEHANDLE_REQUEST = 5002;
    private static final int PROTECT_REQUEST = 5003;
    //endregion

    //region @Variables
    private LockDetailsComponent component;

    /**
     * Color index sent to doEdit; starts at 1 and is replaced by SiteDoor.getIndexColor of the
     * lock's color, or by the tag of a clicked swatch.
     */
    Integer color = 1;
    private String lockName;
    private String lockSerial;
    private String deviceId;
    private String timezone;
    private String batteryInfo;
    private String colorCode;
    /**
     * Timeout taken from the lock; a value of 0 means the outside handle is on, as decided in
     * configureOutsideHandle.
     */
    private Integer timeoutSelected;


    /**
     * Set by setDirty, cleared by a successful save or by showAlert; while true, leaving the
     * screen sends a save instead of closing.
     */
    boolean isDirty = false;
    /**
     * When true, a successful save in lockEdited also finishes the activity.
     */
    boolean isCloseAlert = false;
    /**
     * Mirrors the progress bar; only the save menu item and the save dialog button check it before
     * calling doEdit.
     */
    boolean isLoading = false;
    MenuItem saveButton;
    /**
     * Stays true unless configureOutsideHandle finds a non-zero timeout; sent to doEdit as 1 or 0.
     */
    boolean outsideHandle = true;


    /**
     * Taken from the lock and passed back unchanged with every doEdit call.
     */
    private Integer actuatorAutoLock = 0;

    private boolean autoRelock = false;

    /**
     * Raw voltage from the lock; 0 or less turns off the tap-to-show-voltage toggle in
     * batteryInfo.
     */
    private int batteryVoltage = 0;
    private boolean voltageShowed = false;

    View rootView;
    /**
     * Any of lockEdited, readerUpdate or successDelete makes finish return RESULT_OK to the
     * caller.
     */
    boolean lockEdited = false;
    boolean readerUpdate = false;
    @BindView(R.id.optionsDoorKeeper)
    LinearLayout optionsDoorKeeper;

    @BindView(R.id.leaveNGoCell)
    RelativeLayout leaveNGoCell;
    @BindView(R.id.lockingUnlockingCell)
    RelativeLayout lockingUnlockingCell;
    @BindView(R.id.discretModeCell)
    RelativeLayout discretModeCell;
    @BindView(R.id.securityAlertsCell)
    RelativeLayout securityAlertsCell;
    @BindView(R.id.tahomaCell)
    RelativeLayout tahomaCell;
    @BindView(R.id.autoRelockCell)
    RelativeLayout autoRelockCell;
    @BindView(R.id.calibrateCell)
    RelativeLayout calibrateCell;
    @BindView(R.id.calibrate_link)
    TextView calibrateLink;
    @BindView(R.id.outsideHandleCell)
    RelativeLayout outsideHandleCell;
    @BindView(R.id.somfyProtectCell)
    RelativeLayout somfyProtectCell;
    boolean successDelete = false;
    /**
     * Stays null until the presenter delivers sites, and is passed to the protect screen as it
     * stands.
     */
    List<ProtectSite> protectSites = null;

    //endregion

    //region @BaseActivity
    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that lock is already set when the base class's onCreate
        // work runs.
        lock = (LockDataView) getIntent().getParcelableExtra(EXTRA_LOCK);
        super.onCreate(savedInstanceState);
    }

    @Override
    public LockDetailsPresenter createPresenter() {
        // Uses the component built in initializeDependencyInjector, so that method has to run
        // first or component is still null here.
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerLockDetailsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }
    /**
     * The caller gets this screen's result under requestCode; after a delete, that result carries
     * EXTRA_IS_DELETE.
     */
    public static void start(StartActivityInterface caller, LockDataView lock, Integer requestCode) {
        Intent intent = new Intent(caller.getContextSimple(), LockDetailsActivity.class);
        intent.putExtra(EXTRA_LOCK, lock);
        caller.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public void finish() {
        // With no change, no result is set and the caller gets Android's default result; an edit
        // or reader change alone sends RESULT_OK with no extras.
        if(successDelete || lockEdited || readerUpdate) {
            Intent intent = new Intent();
            if(successDelete) intent.putExtra(EXTRA_IS_DELETE, true);
            setResult(Activity.RESULT_OK, intent);
        }

        super.finish();
    }
    //endregion

    //region @View
    @Override
    public void settingView() {
        // The toolbar becomes the action bar, so its up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(this.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Without a lock extra the screen gets none of the values, listeners or type-specific
        // visibility below.
        if (lock != null) {
            Calendar calendar = Calendar.getInstance();

            deviceId = lock.getLockId();
            lockName = lock.getName();
            lockSerial = lock.getSerial();
            setTitle(lockName);

            // Asynchronous; the sites come back through protectSitesReceived.
            presenter.getProtectSites();

            // Battery status 2 shows very low in red, 1 shows medium in yellow, and any other
            // value shows normal in green; for example, status 0 gives green.
            if (lock.getBatteryLevelStatus().intValue() == 2) {
                batteryInfo = getString(R.string.battery_state_very_low);
                batteryText.setTextColor(ContextCompat.getColor(this, R.color.redLock));
            } else if (lock.getBatteryLevelStatus().intValue() == 1) {
                batteryInfo = getString(R.string.battery_state_medium);
                batteryText.setTextColor(ContextCompat.getColor(this, R.color.somfyYellow));
            } else {
                batteryInfo = getString(R.string.battery_state_normal);
                batteryText.setTextColor(ContextCompat.getColor(this, R.color.green));
            }

            batteryVoltage = lock.getBatteryVoltage();
            colorCode = lock.getColor();
            timezone = lock.getTimezone();
            timeoutSelected = lock.getTimeOut();
            actuatorAutoLock = lock.getActuatorAutoLock();


            tofText.setText(getString(lock.tofSensor() ? R.string.activated: R.string.deactivated));
            batteryText.setText(batteryInfo);
            nameLockText.setText(lockName);
            serialText.setText(lockSerial);
            firmwareVersionText.setText(lock.getFirmwareVersion());

            // Color.parseColor throws IllegalArgumentException for a code it cannot read; in that
            // case the swatch and the index keep their earlier values.
            if (colorCode != null) {
                try {
                    colorLockSelected.setBackgroundColor(Color.parseColor(colorCode));
                    color = SiteDoor.getIndexColor(colorCode);
                } catch (IllegalArgumentException e) {
                }
            }
            // Without a stored zone, only the label shows the device zone ID; the timezone field
            // stays null and is sent as null unless the user picks a zone.
            if (timezone != null) {
                timeZoneValue.setText(timezone);
            } else {
                timeZoneValue.setText(calendar.getTimeZone().getID());
            }


            advancedOptionsLayout.setOnClickListener(v -> openAdvancedOptions());

            addReaderLayout.setOnClickListener(v -> openReader());

            nameLockLayout.setOnClickListener(v -> nameLockText.requestFocus());

            nameLockText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("LockDetailsFragment", "onTextChanged");
                    // Comparing with the current name means that text equal to it does not mark
                    // the screen dirty.
                    if (!lockName.equals(s.toString())) {
                        lockName = s.toString();
                        setDirty();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            nameLockText.setOnEditorActionListener((v, actionId, event) -> {
                Log.i("LockSettingsFragment", "setOnEditorActionListener nameLockText actionId: " + actionId);
                // Done hides the keyboard and moves focus off the field; returning true consumes
                // the action, while any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UtilsActivitys.hideKeyboard(LockDetailsActivity.this);
                    nameLockText.clearFocus();
                    if (rootView != null) {
                        rootView.requestFocusFromTouch();
                    }
                    contentSetting.requestFocusFromTouch();
                    return true;
                }
                return false;
            });


            //Equipment Type
            if(lock.getType() == Equipment.EquipmentType.LOCKV2) {
                // LOCKV2 locks show the doorkeeper options, showing leave-n-go only when tofSensor
                // is true and hiding advanced options, outside handle and auto-relock; other types
                // keep the layout's visibility.
                iconLock.setImageResource(R.mipmap.equipment_doorkeeper);
                optionsDoorKeeper.setVisibility(View.VISIBLE);
                leaveNGoCell.setVisibility(lock.tofSensor() ? View.VISIBLE : View.GONE);
                discretModeCell.setVisibility(View.VISIBLE);
                securityAlertsCell.setVisibility(View.VISIBLE);
                advancedOptionsLayout.setVisibility(View.GONE);
                outsideHandleCell.setVisibility(View.GONE);
                lockingUnlockingCell.setVisibility(View.VISIBLE);
                autoRelockCell.setVisibility(View.GONE);
                calibrateCell.setVisibility(View.VISIBLE);
                tofCell.setVisibility(View.VISIBLE);
            }

            // Runs for each lock type, not only LOCKV2.
            configureOutsideHandle();
        }
    }



    /**
     * Fills the timeout spinner and sets the first switch state: a non-zero timeout turns the
     * handle off and selects that value's position, for example the value at index 2 selects
     * position 2; a zero or unlisted value selects position 0.
     */
    private void configureOutsideHandle() {
        List<String> spinnerArray =  new ArrayList<String>();
        for(Integer value:SiteDoor.timeoutValues) {
            spinnerArray.add(value + " sec");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, spinnerArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTimeout.setAdapter(adapter);
        // The listener is attached before setSelection, so the initial selection also reaches
        // onItemSelected, which filters it out.
        spinnerTimeout.setOnItemSelectedListener(this);

        if (timeoutSelected != 0) {
            outsideHandle = false;
            // indexOf uses equals and returns -1 when the value is missing, which falls through to
            // position 0.
            int pos = Arrays.asList(SiteDoor.timeoutValues).indexOf(timeoutSelected);
            if (pos >= 0 && pos < SiteDoor.timeoutValues.length) {
                spinnerTimeout.setSelection(pos);
            } else {
                spinnerTimeout.setSelection(0);
            }
        } else {
            spinnerTimeout.setSelection(0);
        }
        outsideHandleSwitch.setChecked(outsideHandle);

    }

    @Override
    public void showAlert(String title, String message) {
        // Clearing both flags means that once an alert is shown, leaving the screen no longer
        // sends a save and a later save no longer closes the screen.
        isDirty = false;
        isCloseAlert = false;
        super.showAlert(this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean enable) {
        isLoading = enable;
        loadingView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
    //endregion

    //region @OptionsMenu
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated call from adding the menu items twice.
        menu.clear();

        getMenuInflater().inflate(R.menu.setting_menu, menu);

        saveButton = menu.findItem(R.id.action_save_locks);
        // Visibility matches isDirty only at creation; later changes go through setDirty and
        // lockEdited.
        saveButton.setVisible(isDirty);


        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        Log.i("LockSettingsFragment", "ITEM: " + item.getItemId());
        switch (item.getItemId()) {
            case R.id.action_save_locks:
                // Ignored while a request is loading; "App" is always the second argument and the
                // handle flag is sent as 1 or 0.
                if(!isLoading) {
                    presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1:0, timeoutSelected, actuatorAutoLock);
                }
                return true;

            case android.R.id.home:
                // Unsaved changes are saved with no prompt, and isCloseAlert makes a successful
                // save close the screen.
                if(isDirty) {
                    isCloseAlert = true;
                    presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1:0, timeoutSelected, actuatorAutoLock);
                } else {
                    finish();
                }
                return true;
        }

        // Other items are not handled here.
        return false;
    }
    //endregion

    //region @OnClick @Touch
    @Override
    public void onBackPressed() {
        Log.i("LockDetailsFragment", "onBackPressed");
        // Works the same as the up arrow: a dirty screen saves and closes on success, and a clean
        // one leaves at once.
        if(isDirty) {
            isCloseAlert = true;
            presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1:0, timeoutSelected, actuatorAutoLock);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Offers to save or drop the pending changes; Save closes the screen only after the edit
     * succeeds, while Close finishes at once without saving.
     */
    public void showAlertSaveLock() {
        isCloseAlert = true;
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.more_options_uncommited_changes))
                .setTitle(getString(R.string.close))
                .setPositiveButton(getString(R.string.button_save), (dialog, which) -> {
                    isCloseAlert = true;
                    if(!isLoading) {
                        presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1:0, timeoutSelected, actuatorAutoLock);
                    }
                }).setNegativeButton(getString(R.string.close), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .create()
                .show();
    }

    @OnClick(R.id.calibrate_link)
    public void goToCalibrate() {
        TutorialCalibrationDoorkeeperActivity.start(this, 0);
    }

    @OnClick(R.id.tofInfo)
    public void showInfo(View v) {
        // The popup takes the full screen width and the height minus 150 px, and sits 150 px above
        // the bottom; on a 1080×1920 display it is 1080×1770.
        LayoutInflater layoutInflater  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vInfoView = layoutInflater.inflate(R.layout.popover_info_tof, null, false);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final PopupWindow popWindow = new PopupWindow(vInfoView, size.x, size.y-150, true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        vInfoView.findViewById(R.id.close_info_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        vInfoView.findViewById(R.id.button_close_tof).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 150);

        // dim the background
        View container = (View) popWindow.getContentView().getParent();
        // Runs after showAtLocation, once the content's parent is attached as the popup's window
        // view; adding FLAG_DIM_BEHIND with 0.3 dims the screen behind it.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
    }

    @OnClick(R.id.outsideHandleSwitch)
    public void switchOutsideHandle() {
        // Saves at once instead of marking the screen dirty; the timeout sent is 0 when the handle
        // is on and the first timeoutValues entry when it is off.
        outsideHandle = outsideHandleSwitch.isChecked();
        presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1:0, outsideHandle ? 0 : SiteDoor.timeoutValues[0], actuatorAutoLock);
    }

    @OnClick(R.id.timeZoneLayout)
    public void showTimeZonePicker() {
        FragmentManager fm = getSupportFragmentManager();

        // The picker opens on the current time and the device's own zone; the chosen zone comes
        // back through onTimeZoneSet.
        Bundle b = new Bundle();
        Time t = new Time();
        t.setToNow();
        b.putLong("bundle_event_start_time", t.toMillis(false));
        b.putString("bundle_event_time_zone", t.timezone);

        TimeZonePickerDialogFragment tzpd = new TimeZonePickerDialogFragment();
        tzpd.setArguments(b);
        tzpd.setOnTimeZoneSetListener(LockDetailsActivity.this);
        tzpd.show(fm, FRAG_TAG_TIME_ZONE_PICKER);
    }

    @OnClick(R.id.colorLayout)
    public void selectColor() {
        colorPickerLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.topLeftColor, R.id.topRightColor,R.id.botLeftColor, R.id.botRightColor, R.id.colorDefault})
    public void setDefaultColor1(View v) {

        // The swatch's tag holds the color index; if the tag cannot be parsed, color keeps its old
        // value but the screen is still marked dirty.
        colorPickerLayout.setVisibility(View.GONE);
        colorLockSelected.setBackground(v.getBackground());

        try{
            color = Integer.parseInt((String)v.getTag());
            Log.i("LockSettingsFragment", "Color selected " + color);

        }catch(Exception e){
            e.printStackTrace();
        }
        setDirty();
    }

    @OnClick({R.id.batteryLayout, R.id.batteryText})
    public void batteryInfo() {
        // Each tap switches between the voltage and the status text, for example "6V" and then
        // back; with no voltage reported, taps do nothing.
        if (batteryVoltage > 0) {
            if (!voltageShowed) {
                batteryText.setText(batteryVoltage + "V");
                voltageShowed = true;
            } else {
                batteryText.setText(batteryInfo);
                voltageShowed = false;
            }
        }
    }

    @OnClick(R.id.deleteLockLayout)
    public void deleteLock() {
        // Sends the delete only after confirmation; the outcome arrives in lockDeleted.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.advanced_options_delete_lock))
                .setTitle(getString(R.string.advanced_option_title_2))
                .setPositiveButton(getString(R.string.button_yes), (dialog, which) -> {
                    presenter.doDelete(lock.getLockId());
                    dialog.dismiss();
                }).setNegativeButton(getString(R.string.button_no), null)
                .create()
                .show();
    }

    @OnClick(R.id.autoRelockCell)
    public void autoRelockTouch() {
        // Each settings screen gets the current lock and its own request code; an updated lock
        // comes back through onActivityResult.
        AutoRelockActivity.start(this, lock, AUTORELOCK_REQUEST);
    }

    @OnClick(R.id.lockingUnlockingCell)
    public void lockingUnlockingTouch() {
        DoorKeeperLockStateActivity.start(this, lock, LOCKUNLOCK_REQUEST);
    }

    @OnClick(R.id.outsideHandleCell)
    public void outsideHandleTouch() {
        OutsideHandleActivity.start(this, lock, OUTSIDEHANDLE_REQUEST);
    }


    @OnClick(R.id.leaveNGoCell)
    public void leaveNGoTouch() {
        DoorKeeperLeavengoActivity.start(this, lock, LEAVENGO_REQUEST);
    }

    @OnClick(R.id.discretModeCell)
    public void discretModeTouch() {
        DoorKeeperNightModeActivity.start(this, lock, NIGHTMODE_REQUEST);
    }

    @OnClick(R.id.securityAlertsCell)
    public void securityAlertsTouch() {
        DoorKeeperSecurityActivity.start(this, lock, SECURITY_REQUEST);
    }

    @OnClick(R.id.tahomaCell)
    public void tahomaTouch() {
        showMessage("TODO: Ta Homa Screen");
    }

    @OnClick(R.id.somfyProtectCell)
    public void somfyProtectTouch() {
        // protectSites can still be null here if the presenter has not answered yet.
        SomfyProtectActivity.start(this, lock, protectSites, PROTECT_REQUEST);
    }
    //endregion

    //region @callbacks
    @Override
    public void onTimeZoneSet(TimeZoneInfo newTimeZone) {
        Log.i("LockDetailsFragment", newTimeZone.mTzId);
        // Only the zone ID is kept; it is sent with the next save.
        timezone = newTimeZone.mTzId;
        timeZoneValue.setText(timezone);
        setDirty();
    }
    /**
     * Before the menu exists, saveButton is null and only the flag is set; onCreateOptionsMenu
     * then uses the flag to decide visibility.
     */
    private void setDirty() {
        isDirty = true;
        if (saveButton != null && !saveButton.isVisible()) {
            saveButton.setVisible(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent == spinnerTimeout && !outsideHandle) {
            // The spinner saves immediately, and only when the chosen value differs from the
            // current one. A re-selection of the same entry therefore sends nothing. With the
            // outside handle on no timeout applies, so the first entry the spinner reports when it
            // is laid out sends nothing either.
            if(timeoutSelected != SiteDoor.timeoutValues[position]) {
                timeoutSelected = SiteDoor.timeoutValues[position];

                presenter.doEdit(lockName, "App", timezone, color, lockSerial, deviceId, outsideHandle ? 1:0, timeoutSelected, actuatorAutoLock);

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void lockEdited(boolean edited) {
        // A false result changes nothing here.
        if(edited) {
            isDirty = false;
            lockEdited = true;
            saveButton.setVisible(false);
            showMessage("Lock saved");
            // Closes only when the save was started by leaving the screen or by the save dialog.
            if(isCloseAlert)
                finish();
        }
    }

    @Override
    public void lockDeleted(String error, boolean success) {
        // On failure, an error text from the caller is shown as given; otherwise a default message
        // is chosen from the success flag.
        if (error == null) {
            error = getString(success ? R.string.lock_delete_success : R.string.lock_delete_error);
        }

        if(success) {
            successDelete = true;
            finish();
        } else if (error != null) {
            showAlert(getString(R.string.error), error);
        }
    }

    @Override
    public void protectSitesReceived(List<ProtectSite> sites) {
        // Stored for the protect settings screen.
        protectSites = sites;
    }

    //endregion

    //region @child_activitys
    public void openAdvancedOptions() {
        AdvancedOptionsLockActivity.start(this, lock, false, ADVANCEDOPTIONS_REQUEST);
    }

    public void openReader() {
        // A lock with no reader opens the add-reader flow with the lock's identity; otherwise the
        // reader detail screen opens with the lock.
        if (!lock.isReaderAttached()) {
            AddReaderActivity.start(this, ADDREADER_REQUEST, lock.getLockId(), lock.getSerial(), lock.getName(), lock.getGroupName(), lock.getTimezone());
        } else {
            ReaderActivity.start(this, lock.getReaderId(), lock.getReaderSerial(), lock, READER_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADVANCEDOPTIONS_REQUEST && resultCode == Activity.RESULT_OK) {
            // Without data, or with a "close" extra, the result is passed on and this screen closes too
            if (data != null && (data == null || !data.hasExtra("close"))) {
                // Marks the lock as edited so the caller is told; a "message" extra is also shown
                // as an alert.
                lockEdited = true;
                if(data != null && data.hasExtra("message")) {
                    showAlert(this, "Error", data.getStringExtra("message"));
                }
            } else {
                // Passes the child's result code and data on to this screen's caller before
                // closing.
                setResult(resultCode, data);
                finish();
            }

        } else if (requestCode == ADDREADER_REQUEST) {
            // Runs for any result code; a "messageError" extra replaces the default text, with an
            // "Add Reader: " prefix.
            String msg = null;
            if (data != null && data.hasExtra("messageError")) {
                msg = "Add Reader: " + data.getStringExtra("messageError");
            }

            if (resultCode == RESULT_OK) {
                showMessage(msg == null ? getString(R.string.add_reader_success) : msg);
                readerUpdate = true;

                // The reader id and serial are updated only when both extras are present; the
                // keypad flag defaults to false.
                if (data != null && data.hasExtra(AddReaderActivity.READERID_KEY) && data.hasExtra(AddReaderActivity.READEROSCN_KEY)) {
                    lock.setReaderId(data.getStringExtra(AddReaderActivity.READERID_KEY));
                    lock.setReaderSerial(data.getStringExtra(AddReaderActivity.READEROSCN_KEY));
                    lock.setKeypad(data.getBooleanExtra(AddReaderActivity.READERKEYPAD_KEY, false));
                }
            } else if (resultCode == 13) {
                showAlert(this, "Error", msg == null ? getString(R.string.add_reader_no_success) : msg);
            }
        } else if (requestCode == READER_REQUEST) {
            // A delete resets the reader id and serial; otherwise only the keypad flag is updated,
            // if it is sent.
            if(resultCode == Activity.RESULT_OK && data != null) {
                readerUpdate = true;
                if(data.hasExtra(EXTRA_IS_DELETE)) {
                    lock.setReaderId("");
                    lock.setReaderSerial("");
                } else if(data.hasExtra("EXTRA_IS_KEYPAD")){
                    lock.setKeypad(data.getBooleanExtra("EXTRA_IS_KEYPAD", false));
                }

            }
        } else if (requestCode == LEAVENGO_REQUEST ||
                   requestCode == LOCKUNLOCK_REQUEST ||
                   requestCode == SECURITY_REQUEST ||
                   requestCode == NIGHTMODE_REQUEST ||
                   requestCode == AUTORELOCK_REQUEST ||
                   requestCode == OUTSIDEHANDLE_REQUEST ||
                   requestCode == PROTECT_REQUEST) {
            // Child screens return the updated lock under EXTRA_LOCK, and that object replaces
            // lock.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_LOCK)) {
                lock = (LockDataView)data.getParcelableExtra(EXTRA_LOCK);
            }
        }

        // Called for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion
}
