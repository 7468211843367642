/*
 * Drives the add-gateway screen by running use cases that register a gateway, change its Wi-Fi
 * settings, store an update action and read the gateway list, then reports the results to an
 * attached AddGatewayView. Each public request first reads the SomfyApp credentials and goes no
 * further if they are null. It then subscribes to its use case and keeps the Disposable so
 * unsubscribe can cancel it. Every callback checks that the view is attached before using it. The
 * three list lookups share MACgatewayToFind and gatewaySubscription.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GatewayRegisterUsecase;
import com.welvalor.somfy.GatewaySetupUsecase;
import com.welvalor.somfy.GatewaysUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Gateway;
import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.entities.response.GatewayRegisterResponse;
import com.welvalor.somfy.entities.response.GatewaysListResponse;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;
import javax.net.SocketFactory;

public class AddGatewayPresenter extends MvpBasePresenter<AddGatewayView> {

    private final GatewayRegisterUsecase gatewayRegisterUsecase;
    private final GatewaySetupUsecase gatewaySetupUsecase;
    private final GatewaysUsecase gatewayUsecase;
    private final GatewayActionUsecase gatewayActionUsecase;
    private Disposable gatewayRegisterSubscription;
    private Disposable gatewaySetupSubscription;
    private Disposable gatewaySubscription;
    private Disposable gatewayActionSubscription;
    /**
     * This is the MAC the list callbacks search for. Each lookup method sets it before sending its
     * request, so a callback compares against the most recent MAC.
     */
    private String MACgatewayToFind = null;

    /**
     * This is the action code that updateGateway passes to the action use case when it stores an
     * update request.
     */
    private static Integer ACTION_UPDATE = 6;

    @Inject
    public AddGatewayPresenter(GatewayRegisterUsecase gatewayRegisterUsecase, GatewaySetupUsecase gatewaySetupUsecase, GatewaysUsecase gatewayUsecase, GatewayActionUsecase gatewayActionUsecase) {
        this.gatewayRegisterUsecase = gatewayRegisterUsecase;
        this.gatewaySetupUsecase = gatewaySetupUsecase;
        this.gatewayUsecase = gatewayUsecase;
        this.gatewayActionUsecase = gatewayActionUsecase;
    }

    /**
     * Null subscriptions belong to requests that never started and are skipped, so this may be
     * called before any request has been made.
     */
    public void unsubscribe() {
        // Close subscriptions
        if (gatewayRegisterSubscription != null && !gatewayRegisterSubscription.isDisposed()) {
            gatewayRegisterSubscription.dispose();
        }
        if (gatewaySetupSubscription != null && !gatewaySetupSubscription.isDisposed()) {
            gatewaySetupSubscription.dispose();
        }
        if (gatewaySubscription != null && !gatewaySubscription.isDisposed()) {
            gatewaySubscription.dispose();
        }
        if (gatewayActionSubscription != null && !gatewayActionSubscription.isDisposed()) {
            gatewayActionSubscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // With a retained instance the requests keep running, so a result that arrives after the
        // view reattaches can still be delivered.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(AddGatewayView view) {
        super.attachView(view);
    }

    /**
     * Shows the loading indicator, then registers with the stored user and password. The result
     * arrives in onGatewayRegisterReceived or gatewayRegisterError, and both hide the indicator.
     */
    public void registerGateway() {
        if (isViewAttached()) {
            getView().isLoadingEnabled(true);
        }
        if (SomfyApp.getCredentials() != null) {
            gatewayRegisterUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass());
            gatewayRegisterSubscription = gatewayRegisterUsecase.execute()
                    .subscribe(this::onGatewayRegisterReceived, this::gatewayRegisterError);
        }
    }

    /**
     * A failed stream passes the throwable's message to the view as the reason, with no gateway
     * data.
     */
    private void gatewayRegisterError(Throwable e) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().gatewayRegister(false, e.getMessage(), null);
        }
    }

    private void onGatewayRegisterReceived(GatewayRegisterResponse result) {
        Log.i("AddGatewayPresenter", "onGatewayRegisterReceived");
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            if (!result.isErrors()) {
                // On success the view receives the response's GTW_J value.
                getView().gatewayRegister(true, null, result.getGTW_J());
            } else {
                // A response can arrive normally and still carry an error flag. Its code is turned
                // into text through CodeMessage, with "Error" used when the code has no mapping.
                String messageError = CodeMessage.getMessage(result.getError());
                if (messageError == null) {
                    messageError = "Error";
                }
                getView().gatewayRegister(false, messageError, null);
            }
        }
    }

    /**
     * The MACgatewayToFind parameter hides the field of the same name, so storing an update action
     * leaves the MAC used by the list lookups unchanged.
     */
    public void updateGateway(String MACgatewayToFind) {
        if (SomfyApp.getCredentials() != null) {
            // Stores the action ACTION_UPDATE for the gateway with this MAC.
            gatewayActionUsecase.setAction(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), MACgatewayToFind, ACTION_UPDATE, null, GatewayActionUsecase.ACTION_STORE_ACTION);
            gatewayActionSubscription = gatewayActionUsecase.execute().subscribe(this::onGatewayActionSent, this::onGatewayActionSentError);
        }
    }

    private void onGatewayActionSent(GatewayActionResponse action) {

    }

    private void onGatewayActionSentError(Throwable e) {

    }

    /**
     * Reports through gatewayFound whether a gateway with this MAC is registered. Before the new
     * request starts, any list request still running is disposed.
     */
    public void gatwaysList(String MACgatewayToFind) {
        this.MACgatewayToFind = MACgatewayToFind;
        if (SomfyApp.getCredentials() != null) {
            gatewayUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass());
            // All three lookups share gatewaySubscription, so starting any one of them cancels
            // whichever lookup is still pending, and only the newest one reports.
            if (gatewaySubscription != null && !gatewaySubscription.isDisposed()) {
                gatewaySubscription.dispose();
            }
            gatewaySubscription = gatewayUsecase.execute()
                    .subscribe(this::onGatewaysListReceived, this::getGatewaysListError);
        }
    }

    private void getGatewaysListError(Throwable e) {
        if (isViewAttached()) {
            getView().gatewayFound(false);
        }
    }
    private void onGatewaysListReceived(GatewaysListResponse gatewayListResponse) {
        if (isViewAttached()) {
            // A missing list gets the same answer an error gives: not found.
            if (gatewayListResponse.getGATEWAY_LIST() != null) {
                Log.i("AddGatewayPresenter", "Se ha recibido la lista de gateways");
                // existsGatewayByMac is given the MAC stored by the latest lookup, not necessarily
                // the MAC this request was made for.
                getView().gatewayFound(gatewayListResponse.existsGatewayByMac(MACgatewayToFind));
            } else {
                getView().gatewayFound(false);
            }
        }
    }


    /**
     * Sends the same list request as gatwaysList, but reports through gatewayUpdating whether the
     * matching gateway has its DOWNLOAD_UPDATE flag set, instead of whether it exists.
     */
    public void gatewaysList(String MACgatewayToFind) {
        this.MACgatewayToFind = MACgatewayToFind;
        if (SomfyApp.getCredentials() != null) {
            gatewayUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass());
            if (gatewaySubscription != null && !gatewaySubscription.isDisposed()) {
                gatewaySubscription.dispose();
            }
            gatewaySubscription = gatewayUsecase.execute()
                    .subscribe(this::onGatewayListReceived, this::getGatewayListError);
        }
    }

    private void getGatewayListError(Throwable e) {
        if (isViewAttached()) {
            // A failed request is reported as "not updating".
            getView().gatewayUpdating(false);
        }
    }
    private void onGatewayListReceived(GatewaysListResponse gatewayListResponse) {
        if (isViewAttached()) {
            if (gatewayListResponse.getGATEWAY_LIST() != null) {
                Log.i("AddGatewayPresenter", "Se ha recibido la lista de gateways");
                getView().gatewayUpdating(gatewayListResponse.gatewayByMac(MACgatewayToFind).isDOWNLOAD_UPDATE());
            } else {
                getView().gatewayUpdating(false);
            }
        }
    }

    /*--------------------------------------------------
      gatewayStoreUpdate
      Obtiene la lista de Gateways registrados e intenta obtener el estado del gateway con el MAC indicado
      --------------------------------------------------*/

    public void gatewayStoreUpdate(String gatewayMac) {
        // This behaves the same as gatewaysList: the same shared MAC, the same cancellation of any
        // earlier lookup, and the same gatewayUpdating result.
        this.MACgatewayToFind = gatewayMac;
        if (SomfyApp.getCredentials() != null) {
            gatewayUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass());
            if (gatewaySubscription != null && !gatewaySubscription.isDisposed()) {
                gatewaySubscription.dispose();
            }
            gatewaySubscription = gatewayUsecase.execute().subscribe(this::onGatewayStoreUpdateReceived, this::getGatewayStoreUpdateError);
        }
    }

    private void getGatewayStoreUpdateError(Throwable e) {
        if (isViewAttached()) {
            getView().gatewayUpdating(false);
        }
    }

    private void onGatewayStoreUpdateReceived(GatewaysListResponse gatewayListResponse) {
        if (isViewAttached()) {
            if (gatewayListResponse.getGATEWAY_LIST() != null) {
                Log.i("AddGatewayPresenter", "Se ha recibido la lista de gateways");
                Gateway gateway = gatewayListResponse.gatewayByMac(MACgatewayToFind);
                getView().gatewayUpdating(gateway.isDOWNLOAD_UPDATE());
            } else {
                getView().gatewayUpdating(false);
            }
        }
    }

    /*--------------------------------------------------
       setupGateway
       Realiza el cambio de nombre con el que el gateway se ha conectado a la red wífi sin credenciales y su correspondiente clave
       --------------------------------------------------*/

    public void setupGateway(String newSsid, String newSSIDKey, String gatewayMac, SocketFactory gatewayFactory) {
        // The loading indicator is turned off again by either setup callback.
        if( isViewAttached() ) {
            getView().isLoadingEnabled(true);
        }
        if( SomfyApp.getCredentials() != null ) {
            // The new SSID, its key, the gateway MAC and the socket factory go to the use case
            // unchanged. The credentials are checked but are not passed on.
            gatewaySetupUsecase.setParameters(newSsid, newSSIDKey, gatewayMac, gatewayFactory);
            gatewaySetupSubscription = gatewaySetupUsecase.execute()
                    .subscribe(this::onGatewaySetupReceived, this::gatewaySetupError);
        }
    }

    private void gatewaySetupError(Throwable e) {
        Log.i("AddGatewayPresenter", "gatewaySetupError " + e.getMessage());
        if( isViewAttached() ) {
            getView().isLoadingEnabled(false);
            // TODO: Mirar bien los posibles errores de cambio de ssid
            getView().gatewaySetup(true, null);
        }
    }

    private void onGatewaySetupReceived(GeneralResponse result) {
        Log.i("AddGatewayPresenter", "onGatewaySetupReceived");
        if( isViewAttached() ) {
            getView().isLoadingEnabled(false);
            // Errors follow the same code-to-message mapping and "Error" fallback as registration.
            if (!result.isErrors()) {
                getView().gatewaySetup(true, null);
            } else {
                String messageError = CodeMessage.getMessage(result.getError());
                if (messageError == null) messageError = "Error";
                getView().gatewaySetup(false, messageError);
            }
        }
    }
}
