/*
 * Edits a keyring's time limit. A switch turns the limit on, and a radio group picks one of two
 * modes: a single on/off window with start and end date-times, or a weekly plan with a from/to
 * time for each enabled day. setTimingConfiguration copies the timing object into plain fields and
 * seven-slot day arrays. Each picker result passes validationDate or validationTime before those
 * fields change, and each accepted edit calls setDirty to alert the host. saveChanges writes the
 * fields back and hands the object to the KeyringScheduleListener, either from the save menu item
 * or when the fragment is hidden while dirty.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.keyrings.KeyringTimingDataView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KeyringScheduleFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
    /**
     * Filled by KeyringScheduleFragmentBuilder.injectArguments from the "timing" argument.
     * setTimingConfiguration reads it, and saveChanges writes back into this same object.
     */
    KeyringTimingDataView timing;
    /**
     * Set in onAttach from the host context and cleared in onDetach; setDirty and saveChanges
     * report through it.
     */
    private KeyringScheduleListener mListener;
    //const
    private static final int TIME_PICKER_INTERVAL=1;
    /**
     * Input codes shared by the picker and validation methods. validationTime relies on their
     * order: any code below INPUT_FROM_TIME_SHIFTING (1 and 2) is a date-window input, and the
     * rest are weekly-plan inputs.
     */
    private static int INPUT_START_DATE = 1;
    private static int INPUT_END_DATE = 2;
    private static int INPUT_FROM_TIME_SHIFTING = 3;
    private static int INPUT_TO_TIME_SHIFTING = 4;

    /**
     * Index 0 to 6 of the day whose times are being edited, taken from a toggle's tag. It stays -1
     * until a day toggle is clicked. The time methods index the day arrays with it directly, so
     * they rely on dayClicked having run.
     */
    private int currentDayActive = -1;
    /**
     * Holds the seven day toggles in tag order, so the list index, the tag value and the day-array
     * index all name the same day.
     */
    List<ToggleButton> daysToggleControl = new ArrayList<>();
    /**
     * Day labels in the same 0 to 6 order, shown for the active day.
     */
    private String[] daysString = null;

    @BindView(R.id.daySelectedText)
    TextView daySelectedText;
    @BindView(R.id.timeLimitedSwitch)
    SwitchCompat timeLimitedSwitch;
    @BindView(R.id.timeLimitedLayout)
    LinearLayout timeLimitedLayout;
    @BindView(R.id.timingModalityRadioGroup)
    RadioGroup timingModalityRadioGroup;
    @BindView(R.id.timingOnOffLayout)
    LinearLayout timingOnOffLayout;
    @BindView(R.id.timingShiftingLayout)
    LinearLayout timingShiftingLayout;
    @BindView(R.id.dateStartText)
    TextView dateStartText;
    @BindView(R.id.dateEndText)
    TextView dateEndText;
    //abilitazione switch giorno
    @BindView(R.id.daySelectedSwitch)
    SwitchCompat daySelectedSwitch;
    @BindView(R.id.dayDate0)
    ToggleButton dayDate0;
    @BindView(R.id.dayDate1)
    ToggleButton dayDate1;
    @BindView(R.id.dayDate2)
    ToggleButton dayDate2;
    @BindView(R.id.dayDate3)
    ToggleButton dayDate3;
    @BindView(R.id.dayDate4)
    ToggleButton dayDate4;
    @BindView(R.id.dayDate5)
    ToggleButton dayDate5;
    @BindView(R.id.dayDate6)
    ToggleButton dayDate6;

    @BindView(R.id.timeFromText)
    TextView timeFromText;
    @BindView(R.id.timeToText)
    TextView timeToText;
    @BindView(R.id.timeDaysLayout)
    LinearLayout timeDaysLayout;
    //OnOff values
    private boolean timingStatus, timingUseOnOff, timingUseShifting;
    /**
     * Start of the on/off window. Months are 0-based as Calendar keeps them, so 2 means the third
     * month.
     */
    private int onDay = 0, onMonth = 0, onYear = 0, onHour = 0, onMinute = 0;
    private int offDay = 0, offMonth = 0, offYear = 0, offHour = 0, offMinute = 0;
    /**
     * The moment captured when the configuration was loaded. Start dates and times are checked
     * against it, and it stays null when no timing object was given.
     */
    private Calendar currentDay;
    /**
     * Set by setDirty and cleared on load; setUserVisibleHint saves only while it is true.
     */
    private boolean isDirty= false;
    //Shifting values
    private boolean[] daysSelected;
    private int[] hoursFromSelected;
    private int[] minutesFromSelected;
    private int[] hoursToSelected;
    private int[] minutesToSelected;
    /**
     * Becomes true at the end of setTimingConfiguration. Until then, the toggle changes made while
     * loading saved days update daysSelected without calling setDirty.
     */
    private boolean shiftingConfigured = false;

    public KeyringScheduleFragment() {
        // Required empty public constructor
    }

    public static KeyringScheduleFragment newInstance() {
        KeyringScheduleFragment fragment = new KeyringScheduleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first keeps the list at seven entries when the view is created again; the order
        // must match the toggle tags 0 to 6.
        daysToggleControl.clear();
        daysToggleControl.add(dayDate0);
        daysToggleControl.add(dayDate1);
        daysToggleControl.add(dayDate2);
        daysToggleControl.add(dayDate3);
        daysToggleControl.add(dayDate4);
        daysToggleControl.add(dayDate5);
        daysToggleControl.add(dayDate6);
        settingView();
    }

    private void settingView() {
        daysString = new String[]{getString(R.string.TIMING_TS_FROM_DAYSTRING_0),
                                  getString(R.string.TIMING_TS_FROM_DAYSTRING_1),
                                  getString(R.string.TIMING_TS_FROM_DAYSTRING_2),
                                  getString(R.string.TIMING_TS_FROM_DAYSTRING_3),
                                  getString(R.string.TIMING_TS_FROM_DAYSTRING_4),
                                  getString(R.string.TIMING_TS_FROM_DAYSTRING_5),
                                  getString(R.string.TIMING_TS_FROM_DAYSTRING_6),
        };
        // Update date
        setTimingConfiguration();
        // Both texts are drawn from the on/off fields just loaded; without a timing object those
        // fields are still zero and the start shows as 0/1/0 00:00.
        updateDateText(INPUT_START_DATE);
        updateDateText(INPUT_END_DATE);
    }

    private void setTimingConfiguration() {
        // With a timing object, its values are loaded; without one, only empty seven-day arrays
        // are made and the on/off fields keep their zeros.
        if (timing != null) {
            //timing impostato
            Calendar date = Calendar.getInstance();
            currentDay = Calendar.getInstance();
            currentDay.setTime(new Date());
            Date d = timing.getDateTimingOn();
            if (d != null) {
                date.setTime(d);
            }else{
                // A missing start falls back to now by sharing the currentDay object, which is
                // only read here.
                date = currentDay;
            }
            onDay = date.get(Calendar.DAY_OF_MONTH);
            onMonth = date.get(Calendar.MONTH);
            onYear = date.get(Calendar.YEAR);
            onHour = date.get(Calendar.HOUR_OF_DAY);
            onMinute = date.get(Calendar.MINUTE);

            // A fresh Calendar, so setting the end cannot move currentDay, which date may still
            // point to.
            date = Calendar.getInstance();
            d = timing.getDateTimingOff();
            if (d != null) {
                date.setTime(d);
            }else{
                date.setTime(new Date());
            }
            offDay = date.get(Calendar.DAY_OF_MONTH);
            offMonth = date.get(Calendar.MONTH);
            offYear = date.get(Calendar.YEAR);
            offHour = date.get(Calendar.HOUR_OF_DAY);
            offMinute = date.get(Calendar.MINUTE);

            // Only a status of 1 counts as on.
            timingStatus = timing.getTimingStatus() == 1 ? true : false;
            timingUseOnOff = timing.getTimingUseOnOff();
            timingUseShifting = timing.getTimingUseShifting();

            // The listener is attached before check is called, so the loaded mode also shows its
            // layout and sets the mode flags. If neither flag is set, no radio is checked and both
            // layouts keep the visibility the layout gives them.
            timingModalityRadioGroup.setOnCheckedChangeListener(this);
            timeLimitedSwitch.setChecked(timingStatus);
            if (timingUseOnOff) {
                timingModalityRadioGroup.check(R.id.timingOnOffRadio);
            } else if (timingUseShifting) {
                timingModalityRadioGroup.check(R.id.timingShiftingRadio);
            }

            // Checking each saved day fires selectDay, which reaches enableDay with the same
            // value; shiftingConfigured is still false here, so no dirty mark results. The toggle
            // list has seven entries, so daysEnableList must not return more.
            daysSelected = timing.daysEnableList();
            for (int i = 0; i < daysSelected.length; i++) {
                if (daysSelected[i]) {
                    daysToggleControl.get(i).setChecked(true);
                }
            }

            hoursFromSelected = timing.hoursFromList();
            minutesFromSelected = timing.minutesFromList();
            hoursToSelected = timing.hoursToList();
            minutesToSelected = timing.minutesToList();
            // Loading is not an edit, so the flag is reset.
            isDirty = false;
        } else {
            //timing non impostato
            daysSelected = new boolean[7];
            hoursFromSelected = new int[7];
            minutesFromSelected = new int[7];
            hoursToSelected = new int[7];
            minutesToSelected = new int[7];
        }
        shiftingConfigured = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save writes the edits and notifies the listener, then passes the item on to the activity
        // and reports it handled. Home is passed on too, but the method returns false.
        switch (item.getItemId()) {
            case R.id.action_save_locks: {
                Log.i("KeyringScheduleFragment", "MENU SAVE");
                saveChanges(true);
                getActivity().onOptionsItemSelected(item);
                return true;
            }
            case android.R.id.home: {
                //Termine activity
                getActivity().onOptionsItemSelected(item);
                break;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement KeyringScheduleListener; otherwise attaching fails with
        // a RuntimeException.
        if (context instanceof KeyringScheduleListener) {
            mListener = (KeyringScheduleListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void updateDateText(int input) {
        if (input == INPUT_START_DATE) {
            // Shows d/M/yyyy HH:mm, with the 0-based month shifted by one and only hour and minute
            // zero-padded; onHour 7 and onMinute 5 appear as 07:05. Any code other than
            // INPUT_START_DATE draws the end.
            dateStartText.setText(onDay + "/" + (onMonth + 1) + "/" + onYear + " " + (onHour < 10 ? "0" + onHour : onHour) + ":" + (onMinute < 10 ? "0" + onMinute : onMinute));
        } else {
            dateEndText.setText(offDay + "/" + (offMonth + 1) + "/" + offYear + " " + (offHour < 10 ? "0" + offHour : offHour) + ":" + (offMinute < 10 ? "0" + offMinute : offMinute));
        }
    }

    private void updateShiftingTime(int input){

        // Shows the active day's times as HH:mm; other input codes do nothing.
        if (input == INPUT_FROM_TIME_SHIFTING){
            int h = hoursFromSelected[currentDayActive];
            int m = minutesFromSelected[currentDayActive];
            String time = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m);
            timeFromText.setText(time);
        }else if (input == INPUT_TO_TIME_SHIFTING) {
            int h = hoursToSelected[currentDayActive];
            int m = minutesToSelected[currentDayActive];
            String time = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m);
            // A "to" time of 00:00 is labelled as the next day, matching validationTime, which
            // accepts 00:00 as an end after any start.
            if (h == 0 & m == 0){
                time += " " + getString(R.string.more_options_next_day);
            }
            timeToText.setText(time);
        }
    }


    @OnCheckedChanged(R.id.timeLimitedSwitch)
    public void showTimeLimited(CompoundButton buttonView, boolean isChecked) {
        // Keeps timingStatus in step with the switch, whether it changes on load or by tap, and
        // shows the window settings only while it is on.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        timeLimitedLayout.setVisibility(visibility);
        timingStatus = isChecked;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both the load in setTimingConfiguration and taps arrive here. Only one mode flag stays
        // true, and any other id leaves both flags unchanged.
        if (checkedId == R.id.timingOnOffRadio) {
            timingOnOffLayout.setVisibility(View.VISIBLE);
            timingShiftingLayout.setVisibility(View.GONE);
            timingUseOnOff = true;
            timingUseShifting = false;
        }
        if (checkedId == R.id.timingShiftingRadio) {
            timingShiftingLayout.setVisibility(View.VISIBLE);
            timingOnOffLayout.setVisibility(View.GONE);
            timingUseShifting = true;
            timingUseOnOff = false;
        }
    }


    /**
     * Click handlers, unlike the change handlers, fire only on user taps, so loading values with
     * setChecked and check does not mark the schedule dirty.
     */
    @OnClick(R.id.timeLimitedSwitch)
    public void timeLimitedChange() {
        setDirty();
    }

    @OnClick({R.id.timingOnOffRadio, R.id.timingShiftingRadio})
    public void timingModalityChange() {
        setDirty();
    }

    @OnClick({R.id.dayDate0, R.id.dayDate1, R.id.dayDate2, R.id.dayDate3, R.id.dayDate4, R.id.dayDate5, R.id.dayDate6})
    public void dayClicked(ToggleButton item) {
        // Makes the tapped day the active one and shows its switch, label and times; the tag must
        // be a string from "0" to "6".
        currentDayActive = Integer.parseInt((String) item.getTag());
        Log.i("KeyringScheduleFragment","Click Day: "+currentDayActive);
        timeDaysLayout.setVisibility(View.VISIBLE);
        //Identifico se abilitato o no
        daySelectedSwitch.setChecked(item.isChecked());
        daySelectedText.setText(daysString[currentDayActive]);
        updateShiftingTime(INPUT_FROM_TIME_SHIFTING);
        updateShiftingTime(INPUT_TO_TIME_SHIFTING);
    }

    @OnCheckedChanged({R.id.daySelectedSwitch})
    public void dayEnable(SwitchCompat button, boolean isChecked) {
        // Mirrors the switch onto the active day's toggle, which fires selectDay and so updates
        // daysSelected. With no active day (-1), nothing happens.
        if (currentDayActive >= 0 && currentDayActive < daysToggleControl.size()) {
            daysToggleControl.get(currentDayActive).setChecked(isChecked);
        }
    }

    @OnCheckedChanged({R.id.dayDate0, R.id.dayDate1, R.id.dayDate2, R.id.dayDate3, R.id.dayDate4, R.id.dayDate5, R.id.dayDate6})
    public void selectDay(ToggleButton item, boolean isChecked) {
        // When a day that is not active and is already enabled gets unchecked, it is checked again
        // and made active instead of being disabled. So tapping an enabled day only selects it,
        // and disabling goes through the day switch, which reaches this method for the active day.
        // Other changes are stored by enableDay.
        Integer day = Integer.parseInt((String) item.getTag());
        if (currentDayActive != day) {
            if (daysSelected[day] && ! isChecked) {
                item.setChecked(true);
                currentDayActive = day;
            } else {
                enableDay(day, isChecked);
            }
        } else {
            enableDay(day, isChecked);
        }
        Log.i("KeyringScheduleFragment","Change Day: "+currentDayActive);

    }

    public void enableDay(Integer day, boolean isEnable) {
        // Stores the day's state; dirty marking waits until loading has finished, as
        // shiftingConfigured records.
        daysSelected[day] = isEnable;
        if (shiftingConfigured) {
            setDirty();
        }
    }
    @OnClick(R.id.timeFromText)
    public void selectTimeFrom(){
        showSetTime(INPUT_FROM_TIME_SHIFTING);
    }

    @OnClick(R.id.timeToText)
    public void selectTimeTo(){
        showSetTime(INPUT_TO_TIME_SHIFTING);
    }

    private void validationDate(int input, int year, int month, int day) {
        // Accepts a date from the date picker, then opens the time picker for the same input, so a
        // date change is always followed by a time choice. A rejection shows an alert and leaves
        // the fields as they were.
        boolean isValid = true;
        if (input == INPUT_START_DATE) {
            // getInstance gives the current time of day and set changes only the date. So picking
            // today is not before currentDay, which was captured earlier, and only past days are
            // refused.
            Calendar selectedDay = Calendar.getInstance();
            selectedDay.set(year, month, day);
            if (! selectedDay.before(currentDay)) {
                onYear = year;
                onMonth = month;
                onDay = day;
            } else {
                showAlert(getContext(), getString(R.string.invalid_date), getString(R.string.invalid_date_start));
                isValid = false;
            }
        } else {
            // The end date is compared by date against the start date, both carrying the current
            // time of day, so an end on the start's day is accepted.
            Calendar startDay = Calendar.getInstance();
            startDay.set(onYear, onMonth, onDay);
            Calendar selectedDay = Calendar.getInstance();
            selectedDay.set(year, month, day);
            if (! selectedDay.before(startDay)) {
                offYear = year;
                offMonth = month;
                offDay = day;
            } else {
                showAlert(getContext(), getString(R.string.invalid_date), getString(R.string.invalid_date_end));
                isValid = false;
            }
        }
        if (isValid){
            setDirty();
            updateDateText(input);
            showSetTime(input);
        }
    }
    private void validationTime(int input, int hour, int minute) {
        // Checks a picked time against its partner for the given input, stores it if it fits, then
        // redraws the text and marks the schedule dirty. Weekly-plan rejections give no alert.
        boolean isValid = false;
        if (input == INPUT_START_DATE){
            //controllo se di oggi e maggiore di adesso
            Calendar selectedTime = Calendar.getInstance();
            // Seconds are zeroed, so the check is at minute precision against the moment
            // currentDay was taken.
            selectedTime.set(onYear, onMonth, onDay, hour, minute, 0);
            if (selectedTime.before(currentDay)){
                showAlert(getContext(), getString(R.string.invalid_date), getString(R.string.invalid_time_start));
            }else{
                onHour = hour;
                onMinute = minute;
                isValid = true;
            }
            Calendar endTime = Calendar.getInstance();
            // The end moment as it stands now; an end moved here is why both texts are redrawn
            // below.
            endTime.set(offYear, offMonth, offDay,offHour,offMinute, 0);
            if (selectedTime.after(endTime)){
                //se successivo alla fine, porto la fine all'inizio
                offYear = onYear;
                offMonth = onMonth;
                offDay = onDay;
                offHour = onHour;
                offMinute = onMinute;
            }

        }else if (input == INPUT_END_DATE) {
            Calendar start = Calendar.getInstance();
            start.set(onYear, onMonth, onDay, onHour, onMinute, 0);
            Calendar end = Calendar.getInstance();
            // Combines the already chosen end date with the new time, so an end on the start's day
            // must not be earlier than the start time.
            end.set(offYear, offMonth, offDay,hour,minute, 0);
            if (end.before(start)){
                showAlert(getContext(), getString(R.string.invalid_date), getString(R.string.invalid_time_end));
            }else{
                offHour = hour;
                offMinute = minute;
                isValid = true;
            }
        }else if (input == INPUT_FROM_TIME_SHIFTING) {
            int h = hoursToSelected[currentDayActive];
            int m = minutesToSelected[currentDayActive];
            // A "from" fits if the day's "to" is 00:00, meaning end of day, or if it is not later
            // than the "to". With a "to" of 18:30, 18:30 is stored but 18:31 is ignored.
            if ((h == 0 && m == 0) || (hour < h || (hour == h && minute <= m))) {
                hoursFromSelected[currentDayActive] = hour;
                minutesFromSelected[currentDayActive] = minute;
                isValid = true;
            }
        } else if (input == INPUT_TO_TIME_SHIFTING) {
            int h = hoursFromSelected[currentDayActive];
            int m = minutesFromSelected[currentDayActive];
            // A "to" fits if it is 00:00 or not earlier than the "from". With a "from" of 08:15,
            // 08:10 is ignored and 08:15 is stored.
            if ((hour == 0 && minute == 0) || hour > h || (hour == h && minute >= m)) {
                hoursToSelected[currentDayActive] = hour;
                minutesToSelected[currentDayActive] = minute;
                isValid = true;
            }
        }
        if (isValid) {
            // Date-window inputs redraw both texts because the start branch above may have moved
            // the end.
            if (input < INPUT_FROM_TIME_SHIFTING) {
                updateDateText(input);
                updateDateText(INPUT_END_DATE);
            } else {
                updateShiftingTime(input);
            }
            setDirty();
        }

    }
    @OnClick(R.id.dateStartLayout)
    public void selectDateStart() {
        showSetDate(INPUT_START_DATE);
    }

    @OnClick(R.id.dateEndLayout)
    public void selectDateEnd() {
        showSetDate(INPUT_END_DATE);
    }

    private void showSetDate(int input) {
        int day = 0;
        int month = 0;
        int year = 0;
        if (input == INPUT_START_DATE) {
            day = onDay;
            month = onMonth;
            year = onYear;
        } else {
            day = offDay;
            month = offMonth;
            year = offYear;
        }
        // The picker opens on the stored date, and the chosen values go through validationDate
        // with the month still 0-based.
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), (view, year1, month1, dayOfMonth) -> validationDate(input, year1, month1, dayOfMonth), year, month, day);
        datePicker.show();
    }

    private void showSetTime(int input) {
        int hour = 0;
        int minute = 0;
        // The picker opens on the stored value for the input, and the final else serves
        // INPUT_END_DATE. The dialog uses 24-hour mode.
        if (input == INPUT_START_DATE) {
            hour = onHour;
            minute = onMinute;
        } else if (input == INPUT_FROM_TIME_SHIFTING) {
            hour = hoursFromSelected[currentDayActive];
            minute = minutesFromSelected[currentDayActive];
        } else if (input == INPUT_TO_TIME_SHIFTING) {
            hour = hoursToSelected[currentDayActive];
            minute = minutesToSelected[currentDayActive];
        } else {
            hour = offHour;
            minute = offMinute;
        }
        TimePickerDialog timePicker = new TimePickerDialog(getContext(), (view, hourOfDay, minute1) ->
              validationTime(input,hourOfDay,minute1),
                hour, minute, true){
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (mIgnoreEvent)
                    return;

                // Moves picked minutes to a multiple of TIME_PICKER_INTERVAL. A minute one past a
                // multiple moves up to the next one, and 60 wraps to 0. mIgnoreEvent is raised
                // around the minute update so the change event that update causes returns at once.
                int minute1 = minute % TIME_PICKER_INTERVAL;
                if (minute1 != 0) {
                    // Round the time to a multiple of the interval
                    int minute2 = minute - minute1;
                    if (minute == minute2 + 1) {
                        minute2 += TIME_PICKER_INTERVAL;
                    }
                    if (minute2 == 60)
                        minute2 = 0;
                    mIgnoreEvent = true;
                    // setMinute exists from API 23; older releases use the deprecated
                    // setCurrentMinute.
                    if (Build.VERSION.SDK_INT >= 23) {
                        view.setMinute(minute2);
                    }
                    else{
                        view.setCurrentMinute(minute2);
                    }
                    mIgnoreEvent = false;
                }
            }
        };
        timePicker.show();
    }

    /**
     * Tells the host about every accepted edit; it expects mListener to be set, which holds
     * between onAttach and onDetach.
     */
    private void setDirty() {
        isDirty = true;
        mListener.setDirtySchedule();
    }

    private String getDateFromInput(int input) {
        // The dd/MM/yyyy form KeyringTimingDataView reads back; the month is 1-based here because
        // it goes through Calendar.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Builds only the date part of the start or end; saveChanges stores hour and minute
        // separately. Returns an empty string if formatting throws.
        Calendar calendar = Calendar.getInstance();
        if (input == INPUT_START_DATE) {
            calendar.set(onYear, onMonth, onDay);
        } else {
            calendar.set(offYear, offMonth, offDay);
        }
        String date = "";
        try {
            date = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            //Not needed
        }
        return date;
    }

    private void saveChanges(boolean notifyToActivity) {
        // Does nothing when detached. The weekly arrays are handed over through shiftingToTiming
        // only in weekly mode. The flag tells the listener whether the activity itself should be
        // notified.
        if (mListener != null) {
            timing.setTimingStatus(timingStatus ? 1 : 0);
            timing.setTimingUseOnOff(timingUseOnOff);
            timing.setTimingUseShifting(timingUseShifting);
            timing.setTimingOnDate(getDateFromInput(INPUT_START_DATE));
            timing.setTimingOffDate(getDateFromInput(INPUT_END_DATE));
            timing.setTimingOnHour(onHour);
            timing.setTimingOffHour(offHour);
            timing.setTimingOnMinute(onMinute);
            timing.setTimingOffMinute(offMinute);
            if (timingUseShifting) {
                timing.shiftingToTiming(daysSelected, hoursFromSelected, minutesFromSelected, hoursToSelected, minutesToSelected);
            }
            mListener.OnTimingChanged(timing,notifyToActivity);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible with pending edits, they are saved without
        // notifying the activity.
        if (! isVisibleToUser && isDirty) {
            saveChanges(false);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_keyring_schedule;
    }

    /**
     * Implemented by the host activity. OnTimingChanged receives the updated timing object and
     * whether to notify the activity, and setDirtySchedule is told of each edit.
     */
    public interface KeyringScheduleListener {
        void OnTimingChanged(KeyringTimingDataView timingData, boolean notifyToActivity);
        void setDirtySchedule();
    }

    /**
     * Guards the time picker's onTimeChanged override against its own minute update.
     */
    private boolean mIgnoreEvent = false;
}
