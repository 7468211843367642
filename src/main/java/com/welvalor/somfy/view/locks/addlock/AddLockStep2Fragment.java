/*
 * Second step of adding a lock: the screen collects a serial code, a name, a time zone, a color
 * number and an optional auto-relock delay, checks them, and hands them to the host activity
 * through OnFragmentInteractionListener.onSave. The serial can be typed, returned by the camera
 * reader activity in onActivityResult, or prefilled from a pending OCR value when the page becomes
 * visible. Click handlers attached by the view binding class open the time zone picker, the color
 * swatches and the save action. Meanwhile the switch and the spinner keep autoRelock and
 * actuatorAutoLock up to date for save().
 */
package com.welvalor.somfy.view.locks.addlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.codetroopers.betterpickers.timezonepicker.TimeZoneInfo;
import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.SimpleViewAnimator;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.camerareader.CameraReaderFullActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddLockStep2Fragment extends BaseFragment
        implements TimeZonePickerDialogFragment.OnTimeZoneSetListener, AdapterView.OnItemSelectedListener {

    private static final String FRAG_TAG_TIME_ZONE_PICKER = "FRAG_TAG_TIME_ZONE_PICKER";
    /**
     * Delay picked in the spinner, taken from SiteDoor.autoRelockValues; save() only sends it when
     * autoRelock is true and otherwise sends 0.
     */
    Integer actuatorAutoLock = 0;
    /**
     * Mirrors the switch; onViewCreated reads it to set the switch and to show or hide the delay
     * row, so a rebuilt view shows the last state this instance held.
     */
    boolean autoRelock = false;
    /**
     * Color number read from the tag of the chosen swatch; it stays 1 until a swatch with a
     * numeric tag is clicked.
     */
    Integer color = 1;
    private AddLockStep2Fragment.OnFragmentInteractionListener mListener;
    @BindView(R.id.lockCodeText)
    EditText lockCodeText;
    @BindView(R.id.lockNameText)
    EditText lockNameText;
    @BindView(R.id.lockTZText)
    EditText lockTZText;
    @BindView(R.id.timeZoneValue)
    TextView timeZoneValue;
    @BindView(R.id.colorLockSelected)
    FrameLayout colorLockSelected;
    @BindView(R.id.colorPickerLayout)
    SimpleViewAnimator colorPickerLayout;
    @BindView(R.id.colorLayout)
    RelativeLayout colorLayout;
    @BindView(R.id.spinnerAutorelock)
    Spinner spinnerAutorelock;
    @BindView(R.id.autoRelockLayout)
    RelativeLayout autoRelockLayout;
    @BindView(R.id.autorelockSwitch)
    SwitchCompat autorelockSwitch;
    /**
     * Request code that onActivityResult matches to recognise the camera reader's answer.
     */
    private static final int CAMERA_READER_REQUEST = 1001;

    public AddLockStep2Fragment() {
        // Required empty public constructor
    }

    public static AddLockStep2Fragment newInstance() {
        return new AddLockStep2Fragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_lock_step2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TimeZone set to Default
        Calendar calendar = Calendar.getInstance();
        // Starts with the device's default zone ID; onTimeZoneSet replaces it when the user picks
        // another zone.
        timeZoneValue.setText(calendar.getTimeZone().getID());

        // The spinner labels keep the order of SiteDoor.autoRelockValues, so position i in
        // onItemSelected maps back to autoRelockValues[i]; a value of 5 would show as "5 sec".
        List<String> list = new ArrayList<>();
        for (Integer value : SiteDoor.autoRelockValues) {
            list.add(value + " sec");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaches adapter to the spinner
        spinnerAutorelock.setAdapter(dataAdapter);
        spinnerAutorelock.setOnItemSelectedListener(this);

        autorelockSwitch.setChecked(autoRelock);
        autoRelockLayout.setVisibility(autoRelock ? View.VISIBLE : View.GONE);
        // Each toggle updates both the flag that save() reads and the visibility of the delay row.
        autorelockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            autoRelock = isChecked;
            autoRelockLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // prefill the serial read by OCR if the field is still empty
            if (lockCodeText != null && lockCodeText.getText().length() == 0) {
                String serial = SomfyApp.getPendingSerialLockOCR();
                if (serial!=null && serial.length() > 0) {
                    lockCodeText.setText(serial);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time with a
        // RuntimeException.
        if (context instanceof AddLockStep2Fragment.OnFragmentInteractionListener) {
            mListener = (AddLockStep2Fragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a save() after detach does nothing instead of calling the detached host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * actuatorAutoLock is 0 when auto-relock is off; color is the number parsed from the
         * swatch tag.
         */
        void onSave(String lockName, String timeZone, String lockCode, Integer color, Integer actuatorAutoLock);
    }

    @OnClick(R.id.buttonOpenCamera)
    public void openCamera() {
        // The camera reader only starts when the Play services check passes; its answer comes back
        // through onActivityResult with CAMERA_READER_REQUEST.
        if(UtilsActivitys.checkPlayServices(getActivity()))
            CameraReaderFullActivity.start(this, CAMERA_READER_REQUEST);
    }

    @OnClick(R.id.saveButton)
    public void save() {
        if (validateForm()) {
            if (mListener != null) {
                // Example: with the switch off and a delay of 10 chosen in the spinner, 0 is sent;
                // with the switch on, 10 is sent.
                mListener.onSave(lockNameText.getText().toString(), timeZoneValue.getText().toString(), lockCodeText.getText().toString(), color, (autoRelock) ? actuatorAutoLock : 0);
            }
        }
    }

    @OnClick(R.id.timezonePicker)
    public void showTimeZonePicker() {
        // The picker receives the current time in milliseconds and the current zone ID under the
        // keys it reads, and reports the choice back to this fragment through onTimeZoneSet.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle b = new Bundle();
        Time t = new Time();
        t.setToNow();
        b.putLong("bundle_event_start_time", t.toMillis(false));
        b.putString("bundle_event_time_zone", t.timezone);
        TimeZonePickerDialogFragment tzpd = new TimeZonePickerDialogFragment();
        tzpd.setArguments(b);
        tzpd.setOnTimeZoneSetListener(this);
        tzpd.show(fm, FRAG_TAG_TIME_ZONE_PICKER);
    }

    @OnClick(R.id.colorLayout)
    public void selectColor() {
        colorPickerLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.lockDefault1, R.id.lockDefault2, R.id.lockDefault3, R.id.lockDefault4, R.id.lockDefault5})
    public void setDefaultColor1(View view) {
        // All five swatches use this handler: the clicked view's background is copied to the
        // preview, then its tag is parsed as the color number.
        colorPickerLayout.setVisibility(View.GONE);
        colorLockSelected.setBackground(view.getBackground());
        try {
            color = Integer.parseInt((String) view.getTag());
            Log.i("AddLockStep2Fragment", "Color selected "+color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeZoneSet(TimeZoneInfo tzi) {
        Log.i("AddLockStep2Fragment", tzi.mTzId);
        timeZoneValue.setText(tzi.mTzId);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes SiteDoor.autoRelockValues because the spinner list was built from
        // that array in the same order.
        if (actuatorAutoLock != SiteDoor.autoRelockValues[i]) {
            actuatorAutoLock = SiteDoor.autoRelockValues[i];
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The checks run in order: serial present, serial checksum, name present. The first failing
     * field gets an error and focus, and the remaining fields are not checked.
     */
    private boolean validateForm() {
        if (lockCodeText.getText().length() == 0) {
            lockCodeText.setError(getString(R.string.this_field_is_required));
            lockCodeText.requestFocus();
            return false;
        }
        // A typed or scanned serial that fails UtilsMethods.isValidChecksumSerial is rejected with
        // the wrong-length message.
        if (!UtilsMethods.isValidChecksumSerial(lockCodeText.getText().toString())) {
            lockCodeText.setError(getString(R.string.ocr_serial_number_wrong_length));
            lockCodeText.requestFocus();
            return false;
        }
        if (lockNameText.length() == 0) {
            lockNameText.setError(getString(R.string.this_field_is_required));
            lockNameText.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AddLockStep2Fragment", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + data);
        // Only the camera reader's request with a non-null intent is handled. A CODE extra
        // replaces whatever serial is in the field, whatever the resultCode.
        if (requestCode == CAMERA_READER_REQUEST && data != null) {
            String serial = (data.hasExtra("CODE")) ? data.getStringExtra("CODE") : null;
            if (serial != null) {
                lockCodeText.setText(serial);
                Log.d("AddLockStep2Fragment", "CODE: " + serial);
            }
        }
    }

}
