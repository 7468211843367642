/*
 * Loads the user's gateway list and deletes gateways through one shared GatewaysUsecase, reporting
 * back to the attached GatewaysView. Each operation first configures the use case, with
 * setCredentials for the list or setActionDelete for a delete, and then executes it, so that order
 * must be kept. Subscriptions collect in a CompositeDisposable that is cleared when the view
 * detaches without a retained instance.
 */
package com.welvalor.somfy.view.gateways;

import com.welvalor.somfy.GatewaysUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.GatewaysListResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class GatewaysPresenter extends MvpBasePresenter<GatewaysView> {

  private final GatewaysUsecase usecase;
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Inject
  public GatewaysPresenter(GatewaysUsecase gatewaysUsecase) {
    this.usecase = gatewaysUsecase;
  }

  public void unsubscribe() {
    disposables.clear();
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // With a retained instance, running requests continue and can report to a view that
    // reattaches. Otherwise they are disposed.
    if (!retainInstance) {
      unsubscribe();
    }
  }

  @Override
  public void attachView(GatewaysView view) {
    super.attachView(view);
  }

  public void loadGateways(boolean pullToRefresh) {
    // Without stored credentials nothing is requested and the view receives no callback.
    if (SomfyApp.getCredentials() == null) return;

    usecase.setCredentials(SomfyApp.getCredentials().getUser(),
            SomfyApp.getCredentials().getPass());

    disposables.add(usecase.execute().subscribe(this::onGatewaysListReceived, this::getGatewaysListError));
  }

  private void getGatewaysListError(Throwable error) {
    if (isViewAttached()) {
      getView().showContent();
      getView().showError(error, true);
    }
  }

  private void onGatewaysListReceived(GatewaysListResponse response) {
    if (isViewAttached()) {
      // A missing list becomes an empty one, so the screen shows its empty state instead of stale
      // rows.
      if (response.getGATEWAY_LIST() != null)
        getView().setData(response.getGATEWAY_LIST());
      else
        getView().setData(new ArrayList<>());
      getView().showContent();
    }
  }

  public void deleteGateway(String DEVICE_UID) {
    if (SomfyApp.getCredentials() == null) return;
    if (isViewAttached()) getView().isLoadingProgress(true);

    usecase.setActionDelete(SomfyApp.getCredentials().getUser(),
            SomfyApp.getCredentials().getPass(),
            DEVICE_UID);

    disposables.add(usecase.execute().subscribe(this::onDeleteGateway, this::onDeleteGatewayError));
  }

  private void onDeleteGatewayError(Throwable error) {
    if (isViewAttached()) {
      getView().isLoadingProgress(false);
      getView().onDeleteGateway(false, null);
    }
  }

  private void onDeleteGateway(GatewaysListResponse response) {
    if (isViewAttached()) {
      getView().isLoadingProgress(false);

      // A reply with errors set counts as a failed delete, and CodeMessage turns its error code
      // into text.
      if(response.isErrors())
        getView().onDeleteGateway(false, CodeMessage.getMessage(response.getError()));
      else
        getView().onDeleteGateway(true, null);

    }
  }

}
