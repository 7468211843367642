/*
 * Step 6 of the door keeper wizard, where the user names the lock and picks a time zone. The OK
 * button sends both to the presenter as a lock edit and moves the hosting activity on. name and
 * timezone are stored in fields; checkName and onTimeZoneSet update them and switch the OK button
 * between clickable and not clickable. The fragment acts as its own AddDoorKeeperView, but most
 * view callbacks are empty. Dagger injection runs in onCreate before super, so the component is
 * ready when the presenter is created.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.codetroopers.betterpickers.timezonepicker.TimeZoneInfo;
import com.codetroopers.betterpickers.timezonepicker.TimeZonePickerDialogFragment;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.mvp.BaseMVPFragment;
import com.welvalor.somfy.utils.Log;

import java.util.TimeZone;

/**
 * Step 6 of {@link AddDoorKeeperActivity}
 */

public class AddDoorKeeperStep6Fragment extends BaseMVPFragment<AddDoorKeeperView, AddDoorKeeperPresenter> implements TimeZonePickerDialogFragment.OnTimeZoneSetListener, AddDoorKeeperView {

    @BindView(R.id.btn_ok)
    Button buttonNext;

    @BindView(R.id.btn_timezone)
    Button timeZoneValue;
    /**
     * Both values feed editLock. name is assigned only in checkName, which runs on each text
     * change of edt_name.
     */
    private String name;
    private String timezone;

    AddDoorKeeperComponent component;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_door_keeper_step_6;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // OK starts out not clickable; only checkName or onTimeZoneSet turn it on.
        buttonNext.setClickable(false);
        EditText nameEditText = view.findViewById(R.id.edt_name);
        nameEditText.setText("Doorkeeper");

        // The label and the stored zone both start from the device's default ID, for example
        // Europe/Paris, so a user who never opens the picker sends that ID.
        timeZoneValue.setText(TimeZone.getDefault().getID());
        timezone = TimeZone.getDefault().getID();

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createPresenter() reads component, so the component is built before super.onCreate hands
        // control to the base class.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeDependencyInjector() {
        // Builds the door keeper component on top of SomfyApp's application component and then
        // injects this fragment.
        component = DaggerAddDoorKeeperComponent.builder().applicationComponent(SomfyApp.getApplicationComponent()).build();
        component.inject(this);
    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public AddDoorKeeperPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    public void lockAdded(boolean success, String lockId, String name, String timezone, String accessCode, String ocsn, String doorType) {

    }

    @Override
    public void lockAddedError() {

    }

    @Override
    public void onPairingOrderSent() {

    }

    /**
     * Advances the wizard, passing empty strings for both extra onNext arguments.
     */
    @Override
    public void onRequestSent() {
        ((AddDoorKeeperActivity) getActivity()).onNext(null, "", "");
    }

    @Override
    public void checkStatus(ActuatorsListResponse actuatorsListResponse) {

    }

    @Override
    public void onNewAccessories(NewAccessoriesResponse response) {

    }

    @OnTextChanged(value = R.id.edt_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void checkName(CharSequence s, int start, int before, int count) {
        // The text is stored on every change. Typing "A" makes OK clickable, and clearing the
        // field back to "" makes it not clickable again.
        name = s.toString();
        if (timeZoneValue.equals(null) || s.toString().equals(""))
            buttonNext.setClickable(false);
        else {
            buttonNext.setClickable(true);
        }
    }

    @OnClick(R.id.btn_timezone)
    void onTimeZoneClick() {
        // The child fragment manager ties the dialog to this fragment. The bundle seeds the picker
        // with the current moment and the zone of that Time object.
        FragmentManager fm = getChildFragmentManager();
        Bundle bundle = new Bundle();
        Time time = new Time();
        time.setToNow();
        bundle.putLong("bundle_event_start_time", time.toMillis(false));
        bundle.putString("bundle_event_time_zone", time.timezone);
        TimeZonePickerDialogFragment fragment = new TimeZonePickerDialogFragment();
        fragment.setArguments(bundle);
        // The chosen zone comes back to this fragment through onTimeZoneSet.
        fragment.setOnTimeZoneSetListener(this);
        fragment.show(fm, "TimeZonePickerDialogFragment");
    }

    @Override
    public void onTimeZoneSet(TimeZoneInfo timeZoneInfo) {
        Log.i("LockDetailsFragment", timeZoneInfo.mTzId);
        // Replaces both the stored zone and the button label with the picked ID, then checks name
        // again to decide whether OK is clickable.
        timezone = timeZoneInfo.mTzId;
        timeZoneValue.setText(timezone);
        if (timeZoneValue.equals(null) || name.equals(""))
            buttonNext.setClickable(false);
        else {
            buttonNext.setClickable(true);
        }
    }

    @OnClick(R.id.btn_ok)
    public void onClick(View view) {
        // The door id and OCSN come from the hosting activity, which must be an
        // AddDoorKeeperActivity or the casts throw ClassCastException.
        String actuatorId = ((AddDoorKeeperActivity) getActivity()).getDoorToAddId();
        String ocsn = ((AddDoorKeeperActivity) getActivity()).getDoorToAddOcsn();

        ((AddDoorKeeperActivity) getActivity()).setEditLock(name, timezone);
        // This only starts the edit request; the wizard moves on at once without waiting for its
        // result.
        presenter.editLock(name, timezone, actuatorId, ocsn);
        ((AddDoorKeeperActivity) getActivity()).onNext(null, "", "");
    }

}
