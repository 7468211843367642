/*
 * Runs the detection step of the door keeper add flow. It sends a pairing order to the chosen
 * gateway and polls for the actuator list until a door that needs initialisation appears.
 * startPairing and onResume send the order, startGetStatus schedules presenter.getStatus after
 * SomfyApp.FOUR_SEC, and the answer reaches checkStatus. checkStatus then schedules the next poll,
 * hands the found door to AddDoorKeeperActivity, or opens AddDoorKeeperErrorActivity after too
 * many empty answers. getStatusCount and timeout carry this state from one poll to the next.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.mvp.BaseMVPFragment;
import com.welvalor.somfy.utils.StartActivityInterface;

public class AddDoorKeeperLoadingFragment extends BaseMVPFragment<AddDoorKeeperView, AddDoorKeeperPresenter> implements AddDoorKeeperView {

    /**
     * Counts the empty answers since the last reset; once it reaches 20, the next empty answer
     * ends polling.
     */
    private int getStatusCount = 0;
    /**
     * Becomes true once a round of polls has ended, either by finding a door or by opening the
     * error screen. While it is true, checkStatus ignores answers.
     */
    private boolean timeout = false;
    /**
     * Read from AddDoorKeeperActivity in onViewCreated and again in startPairing; onResume reuses
     * the stored value.
     */
    private String gatewayId = "";

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUBTITLE = "extra_subtitle";
    private static final String EXTRA_GATEWAY_ID = "extra_gateway_id";

    public static AddDoorKeeperLoadingFragment newInstance() {
        return new AddDoorKeeperLoadingFragment();
    }
    AddDoorKeeperComponent component;

    @Override
    public AddDoorKeeperPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_door_keeper_loading;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.tv_title);
        title.setText(R.string.add_doorkeeper_detection_title);
        TextView subtitle = view.findViewById(R.id.tv_subtitle);
        subtitle.setText(R.string.add_doorkeeper_detection_subtitle);
        // The activity already holds the gateway chosen in the earlier step; onResume, which runs
        // after this, sends the pairing order with it.
        gatewayId =  ((AddDoorKeeperActivity) getActivity()).getGatewayId();
    }

    @Override
    public void initializeDependencyInjector() {
        component = DaggerAddDoorKeeperComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();

        component.inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The component must exist before createPresenter reads it.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onRequestSent(){
    }

    @Override
    public void onPairingOrderSent() {}

    @Override
    public void lockAdded(boolean status, String lockPairingId, String lockName, String gatewayId, String type, String room, String model) {}

    @Override
    public void lockAddedError() {}

    public void next(String deviceId, String sNumber){
        ((AddDoorKeeperActivity) getActivity()).onNext( null, deviceId, sNumber);
    }

    @Override
    public void onNewAccessories(NewAccessoriesResponse response) {
    }

    public void getStatus(){
        presenter.getStatus();
    }

    public void startGetStatus(){
        // A Handler bound to the main looper delays the call and runs it on the main thread, from
        // whatever thread startGetStatus is called.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            getStatus();

        }, SomfyApp.FOUR_SEC);
    }

    @Override
    public void checkStatus(ActuatorsListResponse response) {
        boolean synchronise = false;
        String sNumber = "";
        String deviceId = "";
        // Every actuator is scanned; if several need initialisation, the last one in the list
        // wins.
        for (SiteDoor door: response.getACTUATORLIST()){
            if(door.isInitRequired()){
                synchronise = true;
                sNumber = door.getDEVICEOCSN();
                deviceId = door.getDeviceId();
            }
        }
        // Keep polling (up to 20 attempts) until a door that needs initialisation shows up
        if(!timeout && (synchronise || getStatusCount < 20)){
            // Trace: startPairing schedules the first poll with the count at 0. Each empty answer
            // at counts 0 through 19 raises the count and polls again, so the 21st empty answer in
            // a row, seen at count 20, opens the error screen. A door found at any count, even at
            // 20, still goes to next.
            if (synchronise) {
                getStatusCount = 0;
                timeout = true;
                next(deviceId, sNumber);
            } else {
                getStatusCount++;
                startGetStatus();
            }
        } else{
            // Answers that arrive after timeout was set end up here and are ignored.
            if (!timeout) {
                timeout = true;
                // The host activity must implement StartActivityInterface for this cast.
                AddDoorKeeperErrorActivity.start((StartActivityInterface) getActivity());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void startPairing() {
        // Both fields are reset before the order is sent so that a fresh round starts; the first
        // poll follows after the delay.
        timeout = false;
        getStatusCount = 0;
        gatewayId =  ((AddDoorKeeperActivity) getActivity()).getGatewayId();
        presenter.startPairing(gatewayId);
        startGetStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the counters and sends the pairing order again with the stored gateway id. Back
        // from the error screen (its polls ran out) the polling starts again too.
        boolean retry = getStatusCount >= 20;
        timeout = false;
        getStatusCount = 0;
        presenter.startPairing(gatewayId);
        if (retry) {
            startGetStatus();
        }

    }
}
