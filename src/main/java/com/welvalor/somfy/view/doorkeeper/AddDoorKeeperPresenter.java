/*
 * Drives the door keeper setup screens through four use cases. Each request method reads the
 * stored credentials from SomfyApp, sets parameters on one use case, calls execute() and
 * subscribes a success and an error callback. The resulting Disposable goes into the one shared
 * subscription field. Callbacks reach the view only after isViewAttached() confirms a view is
 * present, and most error callbacks put the view back in its content state before reporting the
 * failure. detachView without a retained instance disposes the current request, so no more results
 * arrive for a view that is gone.
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GetStatusUsecase;
import com.welvalor.somfy.NewAccessoriesUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Presenter of {@link AddDoorKeeperView}
 */

public class AddDoorKeeperPresenter extends MvpBasePresenter<AddDoorKeeperView> {

    private final GatewayActionUsecase gatewayActionUsecase;
    private final GetStatusUsecase getStatusUsecase;
    /**
     * Holds only the most recently started request. Each request method overwrites it, so
     * unsubscribe() disposes just that latest one.
     */
    private Disposable subscription;
    private final ActuatorUsecase lockUsecase;
    private final NewAccessoriesUsecase newAccessoriesUsecase;

    @Inject
    public AddDoorKeeperPresenter(GatewayActionUsecase gatewayActionUsecase, GetStatusUsecase getStatusUsecase, ActuatorUsecase lockUsecase, NewAccessoriesUsecase newAccessoriesUsecase) {
        this.gatewayActionUsecase = gatewayActionUsecase;
        this.getStatusUsecase = getStatusUsecase;
        this.lockUsecase = lockUsecase;
        this.newAccessoriesUsecase = newAccessoriesUsecase;
    }

    /**
     * Does nothing when no request has started yet or the latest one has already ended or been
     * disposed, so it can be called more than once.
     */
    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When the instance is retained, the running request is left alive for the view that
        // reattaches; otherwise it is disposed here.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    public void startPairing(String actuatorId) {

        // With no stored credentials nothing is sent and no callback fires, so the view gets no
        // feedback at all.
        if (SomfyApp.getCredentials() != null) {
            gatewayActionUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), GatewayActionUsecase.ACTION_STORE_ACTION);
            // Credentials are set on the use case and then passed again with the action, both
            // times with ACTION_STORE_ACTION. The numeric argument picks the stored action for
            // actuatorId: 5 here, 6 in requestUpdate and 3 in requestInit.
            gatewayActionUsecase.setAction(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId, 5, null, GatewayActionUsecase.ACTION_STORE_ACTION);
            subscription = gatewayActionUsecase.execute().subscribe(this::startPairingDone, this::startPairingError);
        }
    }

    /**
     * Reports only that the order went out; the response content is not inspected.
     */
    public void startPairingDone(GatewayActionResponse gatewayActionResponse) {
        if (isViewAttached()) {
            getView().onPairingOrderSent();
        }
    }

    private void startPairingError(Throwable throwable) {
        if (isViewAttached()) {
            // The view goes back to its content state first, then receives the error with
            // pullToRefresh set to true.
            getView().showContent();
            getView().showError(throwable, true);
        }
    }

    public void requestUpdate(String actuatorId) {
        if (SomfyApp.getCredentials() != null) {
            gatewayActionUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), GatewayActionUsecase.ACTION_STORE_ACTION);
            gatewayActionUsecase.setAction(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId, 6, null, GatewayActionUsecase.ACTION_STORE_ACTION);
            subscription = gatewayActionUsecase.execute().subscribe(this::requestUpdateDone, this::requestUpdateError);
        }
    }

    public void requestUpdateDone(GatewayActionResponse response) {
        isViewAttached();
    }

    private void requestUpdateError(Throwable throwable) {
        isViewAttached();
    }


    public void requestInit(String actuatorId) {
        if (SomfyApp.getCredentials() != null) {
            // Only setAction is called here; startPairing and requestUpdate call setCredentials
            // before it.
            gatewayActionUsecase.setAction(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId, 3, null, GatewayActionUsecase.ACTION_STORE_ACTION);
            subscription = gatewayActionUsecase.execute().subscribe(this::resquestSent, this::resquestSentError);
        }
    }

    public void resquestSent(GatewayActionResponse response) {
        isViewAttached();
    }

    private void resquestSentError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showContent();
            getView().showError(throwable, true);
        }
    }


    public void getStatus() {
        if (SomfyApp.getCredentials() != null) {
            // The site id is taken from SomfyApp.getSiteIdSubAdmin(), not from a parameter.
            getStatusUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), SomfyApp.getSiteIdSubAdmin());
            subscription = getStatusUsecase.execute().subscribe(this::onStatusReceived, this::onStatusError);
        }
    }

    private void onStatusReceived(ActuatorsListResponse response) {
        if (isViewAttached()) {
            // The whole actuator list is handed over, and the view decides what the status means.
            getView().checkStatus(response);
        }
    }

    private void onStatusError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showContent();
            getView().showError(throwable, true);
        }
    }

    public void editLock(String name, String timezone, String lockId, String lockOcsn) {
        if (SomfyApp.getCredentials() != null) {
            // Only name, timezone, lockOcsn and lockId come from the caller. A fixed "APP_ANDROID"
            // string, nulls for the other optional arguments and ACTION_EDIT complete the call.
            lockUsecase.setParametersAddEdit(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), name, "APP_ANDROID", timezone, null, null, lockOcsn, lockId, null, null, null, ActuatorUsecase.ACTION_EDIT);
            subscription = lockUsecase.execute().subscribe(this::onLockEdited, this::onLockEditedError);
        }
    }


    private void onLockEdited(ActuatorGeneralResponse response) {
        isViewAttached();
    }

    private void onLockEditedError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showContent();
            getView().showError(throwable, true);
        }
    }

    public void getNewAccessories(String actuatorId) {

        if (SomfyApp.getCredentials() != null) {
            newAccessoriesUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId);
            subscription = newAccessoriesUsecase.execute().subscribe(this::onNewAccessories, this::onNewAccessoriesError);
        }
    }


    private void onNewAccessories(NewAccessoriesResponse response) {
        if (isViewAttached()) {
            // The response is passed to the view unchanged.
            getView().onNewAccessories(response);
        }
    }

    private void onNewAccessoriesError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showContent();
            getView().showError(throwable, true);
        }
    }


}
