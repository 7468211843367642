package com.welvalor.somfy.view.doorkeeper.settings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.mvp.MvpNetworkBasePresenter;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;

import javax.inject.Inject;

/**
 * Sends a lock's settings edit for the doorkeeper settings screens. The screens call it while
 * closing, so the request is not disposed when the view detaches and its outcome is only logged.
 */
public class SettingsPresenter extends MvpNetworkBasePresenter<SettingsView> {

    ActuatorUsecase usecase;

    @Inject
    public SettingsPresenter(ActuatorUsecase usecase) {
        this.usecase = usecase;
    }

    /**
     * Arguments follow ActuatorUsecase.setParametersAddEditSettings. A null leaves that setting out
     * of the request. Without credentials nothing is sent.
     */
    public void doEditLockSetting(String name, String groupName, String timezone, Integer picture,
                                  String serial, String deviceId, Integer outsideHandle, Integer keepOpenTimeout,
                                  Integer actuatorAutoLock, Integer leaveAndGo, boolean directLock, boolean directUnlock,
                                  boolean nightMode, String startNightMode, String endNightMode, Integer openDoorAlarm,
                                  Integer breakInAlarm, Integer lockPickAlarm, String somfyProtectId, Boolean autoArmed,
                                  Boolean autoDisarmed) {
        if (SomfyApp.getCredentials() != null) {
            usecase.setParametersAddEditSettings(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(),
                    name, groupName, timezone, picture, serial, deviceId, outsideHandle, keepOpenTimeout,
                    actuatorAutoLock, leaveAndGo, directLock, directUnlock, nightMode, startNightMode, endNightMode,
                    openDoorAlarm, breakInAlarm, lockPickAlarm, somfyProtectId, autoArmed, autoDisarmed,
                    ActuatorUsecase.ACTION_EDIT_SETTINGS);
            usecase.execute().subscribe(this::onEditLockSettingReceived, this::onEditLockSettingError);
        }
    }

    private void onEditLockSettingError(Throwable e) {
        Log.e("SettingsPresenter", "doEditLockSetting error: " + e.getMessage());
    }

    private void onEditLockSettingReceived(ActuatorGeneralResponse response) {
        // Success means the response's error code maps to no message.
        String message = CodeMessage.getMessage(response.getError());
        if (message == null) {
            Log.i("SettingsPresenter", "Lock settings saved");
        } else {
            Log.e("SettingsPresenter", "doEditLockSetting: " + message);
        }
    }
}
