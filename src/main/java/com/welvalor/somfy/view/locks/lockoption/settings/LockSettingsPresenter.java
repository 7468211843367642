/*
 * Runs the lock-edit request for the settings screen and reports the outcome to an attached
 * LockSettingsView. doEdit starts the request through ActuatorUsecase and stores the resulting
 * subscription. onEditReceived or onEditError then turn off the loading indicator and report the
 * result. Because the view may detach in the meantime, each view call is guarded by
 * isViewAttached.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LockSettingsPresenter extends MvpBasePresenter<LockSettingsView> {
    ActuatorUsecase usecase;
    /**
     * Holds the latest request from doEdit; unsubscribe accepts a null or already-disposed value.
     */
    private Disposable subscription;

    @Inject
    public LockSettingsPresenter(ActuatorUsecase unusecase) {
        this.usecase = unusecase;
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained instance keeps its request running, so the result can still reach a view
        // attached later.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(LockSettingsView view) {
        super.attachView(view);
    }

    public void  doEdit(String name, String groupName, String timezone, Integer picture,
                 String serial, String deviceId, Integer outsideHandle, Integer keepOpenTimeout,
                 Integer  actuatorAutoLock)  {
        // Without stored credentials nothing happens, not even the loading indicator, and the view
        // gets no callback.
        if (SomfyApp.getCredentials()!=null){
            if (isViewAttached()){
                getView().isLoadingEnabled(true);
            }
            // The usecase keeps these parameters as state, so they must be set before execute
            // builds the request.
            usecase.setParametersAddEdit(SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(), name, groupName,
                    timezone, null, picture, serial, deviceId, outsideHandle,
                    keepOpenTimeout, actuatorAutoLock, ActuatorUsecase.ACTION_EDIT);
            subscription = usecase.execute()
                    .subscribe(this::onEditReceived, this::onEditError);
        }

    }

    private void onEditError(Throwable e) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }

    }

    private void onEditReceived(ActuatorGeneralResponse actuatorResponse) {
        boolean success = true;
        // Success means the response's error code maps to no message; an error code that has a
        // known message gives lockEdited(false).
        if (CodeMessage.getMessage(actuatorResponse.getError()) != null) {
            success =false;
        }
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().lockEdited(success);
        }
    }
}
