/*
 * Lets the user pick a start and an end time on two 24-hour TimePickers, shown one at a time. Each
 * time change writes a label rounded down to the ten minutes. Back returns both labels as the
 * extras startNightMode and endNightMode with RESULT_OK. DoorKeeperNightModeActivity reads these
 * extras when it gets request code 1.
 */
package com.welvalor.somfy.view.doorkeeper.settings.mode;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

public class DoorKeeperNightModeProgramActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tp_active)
    TimePicker mActivePicker;
    @BindView(R.id.tp_desactive)
    TimePicker mDesactivePicker;
    @BindView(R.id.tv_active_hour)
    TextView mActiveHourTextView;
    @BindView(R.id.tv_desactive_hour)
    TextView mDesactiveHourTextView;


    /**
     * Starts without a request code, so the result set in onBackPressed does not reach the caller.
     */
    public static void start(StartActivityInterface si){
        Intent intent = new Intent(si.getContextSimple(), DoorKeeperNightModeProgramActivity.class);
        si.startActivitySimple(intent);
    }

    @Override
    public void settingView() {
        //setting toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.night_mode);

        mActivePicker.setIs24HourView(true);
        mDesactivePicker.setIs24HourView(true);

        // Labels change only when a picker's time changes. Until then they show whatever text the
        // layout gives them.
        mActivePicker.setOnTimeChangedListener(this::onActiveTimeSelected);
        mDesactivePicker.setOnTimeChangedListener(this::onDesactiveTimeSelected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_keeper_night_mode_program;
    }

    private void onActiveTimeSelected(TimePicker timePicker, int hour, int minute) {
        // Integer division comes first, so the minute is rounded down to the ten. For example, 37
        // gives 37/10 = 3, and ceil(3.0)*10 gives 30.
        int actualMin = (int)(Math.ceil(minute/10)*10);
        // Zero would print as a single digit, so a second 0 is appended. 9:05 gives "9:00", and
        // 14:37 gives "14:30". The hour is not padded.
        if(actualMin == 0){
            mActiveHourTextView.setText(hour+":"+actualMin+"0");
        }else {
            mActiveHourTextView.setText(hour+":"+actualMin);
        }
    }

    private void onDesactiveTimeSelected(TimePicker timePicker, int hour, int minute) {
        // Same rounding as the active picker. For example, minute 59 gives 50.
        int actualMin = (int)(Math.ceil(minute/10)*10);
        if(actualMin == 0){
            mDesactiveHourTextView.setText(hour+":"+actualMin+"0");
        }else {
            mDesactiveHourTextView.setText(hour+":"+actualMin);
        }
    }

    @OnClick(R.id.btn_active)
    void onActiveClick() {
        // Only one picker is visible at a time. This shows the start picker.
        mDesactivePicker.setVisibility(View.GONE);
        mActivePicker.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_desactive)
    void onDesactiveClick() {
        mActivePicker.setVisibility(View.GONE);
        mDesactivePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is the only way this screen returns times. The result is always RESULT_OK with both
        // label texts.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("startNightMode",mActiveHourTextView.getText());
        returnIntent.putExtra("endNightMode",mDesactiveHourTextView.getText());
        setResult(RESULT_OK,returnIntent);
        super.onBackPressed();
    }
}
