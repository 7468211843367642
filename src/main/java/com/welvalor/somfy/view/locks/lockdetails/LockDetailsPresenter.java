/*
 * Presenter for a lock-details screen that sends edit, settings-edit and delete requests through
 * ActuatorUsecase and fetches protect sites through ProtectUsecase, using the user and password
 * from SomfyApp's stored credentials. Each request method does nothing when no credentials are
 * stored, and stores the resulting Disposable in the one shared subscription field. Edit and
 * delete requests switch the view's loading indicator on, and their callbacks check that a view is
 * still attached before turning it off and reporting back through LockDetailsView. A response
 * counts as success when CodeMessage maps its error code to a null message.
 */
package com.welvalor.somfy.view.locks.lockdetails;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.ProtectUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LockDetailsPresenter extends MvpBasePresenter<LockDetailsView> {


    /**
     * The same ActuatorUsecase instance serves edit, settings edit and delete; its parameters and
     * action are set again right before each execute().
     */
    ActuatorUsecase usecase;
    ProtectUsecase protectUsecase;
    /**
     * Holds the Disposable of the most recently started request; each request method replaces it,
     * so unsubscribe disposes only that latest one.
     */
    private Disposable subscription;

    @Inject
    public LockDetailsPresenter(ActuatorUsecase usecase,ProtectUsecase protectUsecase) {
        this.usecase = usecase;
        this.protectUsecase = protectUsecase;
    }

    /**
     * Skips a null or already-disposed subscription, so calling it before any request or twice in
     * a row does nothing.
     */
    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With a retained instance the request keeps running, so a view attached later can still
        // get the result; otherwise it is cancelled here.
        if (!retainInstance) {
            unsubscribe();
        }
    }


    @Override
    public void attachView(LockDetailsView view) {
        super.attachView(view);
    }

    public void doEdit(String name,String groupName, String timezone, Integer picture, String serial, String deviceId,
                   Integer outsideHandle, Integer keepOpenTimeout, Integer actuatorAutoLock){

        // Without stored credentials the call returns at once, with no loading state and no error
        // shown.
        if(SomfyApp.getCredentials() != null) {
            if (isViewAttached())
                getView().isLoadingEnabled(true);

            usecase.setParametersAddEdit(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), name, groupName, timezone, null, picture, serial, deviceId, outsideHandle, keepOpenTimeout, actuatorAutoLock, ActuatorUsecase.ACTION_EDIT);
            // Results arrive through onEditReceived or onEditError; the new Disposable replaces
            // any earlier one in subscription.
            subscription = usecase.execute().subscribe(this::onEditReceived, this::onEditError);
        }
    }

    /**
     * Any failure, whatever the throwable, ends loading and shows the generic communication-error
     * alert; e itself is not read.
     */
    private void onEditError(Throwable e) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }
    }

    private void onEditReceived(ActuatorGeneralResponse response) {
        // A null message from CodeMessage.getMessage is read as success; any message text is not
        // passed on here, only the boolean.
        String message = CodeMessage.getMessage(response.getError());
        boolean success = message == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().lockEdited(success);
        }
    }

    /**
     * Same flow as doEdit, but with the full settings set, including alarms, the night-mode window
     * and the arming flags, sent with ACTION_EDIT_SETTINGS.
     */
    public void doEditLockSetting(String name, String groupName, String timezone, Integer picture, String serial,
                                  String deviceId, Integer outsideHandle, Integer keepOpenTimeout, Integer actuatorAutoLock, Integer leaveAndGo,
                                  boolean directLock, boolean directUnlock, boolean nightMode, String startNightMode, String endNightMode, Integer openDoorAlarm,
                                  Integer breakInAlarm, Integer lockPickAlarm, String somfyProtectId, Boolean autoArmed, Boolean autoDisarmed){

        if(SomfyApp.getCredentials() != null) {
            if (isViewAttached())
                getView().isLoadingEnabled(true);

            usecase.setParametersAddEditSettings(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), name, groupName, timezone, picture, serial, deviceId, outsideHandle, keepOpenTimeout, actuatorAutoLock, leaveAndGo, directLock, directUnlock, nightMode, startNightMode, endNightMode, openDoorAlarm, breakInAlarm, lockPickAlarm, somfyProtectId, autoArmed, autoDisarmed, ActuatorUsecase.ACTION_EDIT_SETTINGS);
            subscription = usecase.execute().subscribe(this::onEditLockSettingReceived, this::onEditLockSettingError);
        }
    }

    private void onEditLockSettingError(Throwable e) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }
    }

    /**
     * Reports through lockEdited just as onEditReceived does, so the view cannot tell which kind
     * of edit finished.
     */
    private void onEditLockSettingReceived(ActuatorGeneralResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        boolean success = message == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().lockEdited(success);
        }
    }

    public void doDelete(String id){

        if(SomfyApp.getCredentials() != null){
            if(isViewAttached())
                getView().isLoadingEnabled(true);

            usecase.setParametersDelete(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), id, ActuatorUsecase.ACTION_DELETE);
            subscription = usecase.execute().subscribe(this::onDeleteReceived, this::onDeleteError);
        }

    }

    /**
     * A communication failure reports a null message and false, rather than the alert the edit
     * error handlers show.
     */
    private void onDeleteError(Throwable throwable) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().lockDeleted(null, false);
        }
    }

    private void onDeleteReceived(ActuatorGeneralResponse actuatorGeneralResponse) {
        String message = CodeMessage.getMessage(actuatorGeneralResponse.getError());
        boolean success = message == null;
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            // Unlike the edit callbacks, the mapped message goes to the view too: null on success,
            // the error text on failure.
            getView().lockDeleted(message, success);
        }
    }


    /**
     * Unlike the other requests, this one starts only while a view is attached, and it shows no
     * loading indicator.
     */
    public void getProtectSites(){
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) {
                protectUsecase.setParametersGetSitesProtect(SomfyApp.getCredentials().getUser());
                subscription = protectUsecase.execute().subscribe(this::onGetSitesProtectReceived, this::onGetSitesProtectError);
            }
        }
    }

    private void onGetSitesProtectError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }
    }

    private void onGetSitesProtectReceived(ProtectSitesGeneralResponse response) {
        if (isViewAttached()) {
            // The response's item list is handed to the view as is, without a null check.
            getView().protectSitesReceived(response.getItems());
        }
    }
}
