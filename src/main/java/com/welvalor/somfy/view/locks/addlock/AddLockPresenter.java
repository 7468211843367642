/*
 * Sends the add-lock request for the wizard: addLock loads parameters into the injected
 * ActuatorUsecase with the stored user credentials and ACTION_ADD, subscribes, and turns the
 * response into lockAdded or lockAddedError calls on the view. The subscription is kept so
 * detachView can dispose it when the view is not retained; results arriving while no view is
 * attached are dropped, loading indicator included.
 */
package com.welvalor.somfy.view.locks.addlock;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AddLockPresenter extends MvpBasePresenter<AddLockView> {

    private final ActuatorUsecase actuatorUsecase;
    private Disposable addLockSubscription;


    @Inject
    public AddLockPresenter(ActuatorUsecase actuatorUsecase) {
        this.actuatorUsecase = actuatorUsecase;
    }


    public void unsubscribe() {
        if (addLockSubscription != null && !addLockSubscription.isDisposed()) {
            addLockSubscription.dispose();
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps its request running across re-attachment; otherwise it is
        // disposed so no callback reaches a detached view.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(AddLockView view) {
        super.attachView(view);
    }

    public void addLock(String name, String groupName, String timeZone, String autoOpen, Integer color, String deviceOSCN, Integer outsideHandle, Integer lockKeepopenTimeup, Integer actuatorAutoLock) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(true);
        }

        // Without credentials no request is made and the view goes straight to the error path,
        // undoing the loading indicator just shown.
        if (SomfyApp.getCredentials() != null) {

            actuatorUsecase.setParametersAddEdit(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(),
                                                 name, groupName, timeZone, autoOpen, color, deviceOSCN,
                                                 null, outsideHandle, lockKeepopenTimeup, actuatorAutoLock, ActuatorUsecase.ACTION_ADD);


            addLockSubscription =
                    actuatorUsecase.execute()
                            .subscribe(this::onAddActuatorsReceived,
                                       this::getAddLocksError);


        } else if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().lockAddedError();
        }
    }

    private void getAddLocksError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().lockAddedError();
        }
    }


    private void onAddActuatorsReceived(ActuatorGeneralResponse response) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            Log.i("AddLockPresenter", "Device id: " + response.getDeviceUID());

            if (!response.isErrors()) {

                getView().lockAdded(true, null, response.getDeviceUID(), response.getdEVICEOCSN(),response.getaCTUATORNAME(),response.getaCTUATORGROUPNAME(),response.getaCTUATORTZ());

            } else {
                // Error responses are turned into text through CodeMessage and still reported
                // through lockAdded with isOk false; the activity then returns that text to its
                // caller.
                String serverError = CodeMessage.getMessage(response.getError());
                getView().lockAdded(false, serverError, response.getDeviceUID(), null,null,null,null);
            }
        }
    }
}
