/*
 * Runs the delete-gateway request for the detail screen and turns its outcome into calls on the
 * view. deleteGateway shows loading, sets up the use case with the stored credentials and the
 * product id, and subscribes. Either the response or an error then hides loading and calls
 * onDeleteGateway, but only while a view is attached. The subscription is disposed when the view
 * detaches without being retained.
 */
package com.welvalor.somfy.view.gateways.detailgateway;

import com.welvalor.somfy.GatewaysUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.GatewaysListResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class GatewayPresenter extends MvpBasePresenter<GatewayView> {
    /**
     * Holds the latest delete request so that unsubscribe() can dispose it.
     */
    private Disposable subscription;
    private GatewaysUsecase usecase;

    @Inject
    public GatewayPresenter(GatewaysUsecase usecase) {this.usecase = usecase;}

    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When retainInstance is true the request keeps running, so a view that attaches again can
        // still get the result.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(GatewayView view) {
        super.attachView(view);
    }



    public void deleteGateway(String productId) {
        // With no stored credentials the call does nothing, and loading is never shown.
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }
            usecase.setActionDelete(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), productId);
            subscription = usecase.execute()
                    .subscribe(this::onDeleteGateway, this::onDeleteGatewayError);
        }
    }


    private void onDeleteGatewayError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().onDeleteGateway(false, null);
        }
    }

    private void onDeleteGateway(GatewaysListResponse response) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // An error response becomes a failure that carries its mapped message. A thrown error
            // passes null instead, and the view replaces it with a generic text.
            if (response.isErrors()) {
                getView().onDeleteGateway(false, CodeMessage.getMessage(response.getError()));
            }
            else {
                getView().onDeleteGateway(true, null);
            }
        }
    }



}
