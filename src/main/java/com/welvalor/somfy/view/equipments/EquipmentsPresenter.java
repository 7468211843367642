/*
 * Loads the equipment list through EquipmentsUsecase and forwards the result or error to an
 * attached EquipmentsView. loadEquipments keeps one active subscription at a time. detachView
 * disposes that subscription when the view goes away without retaining its instance. Callbacks
 * that arrive while no view is attached are dropped.
 */
package com.welvalor.somfy.view.equipments;

import com.welvalor.somfy.EquipmentsUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Equipment;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EquipmentsPresenter extends MvpBasePresenter<EquipmentsView> {

    private Disposable subscription;
    private final EquipmentsUsecase usecase;

    @Inject
    public EquipmentsPresenter(EquipmentsUsecase usecase) {
        this.usecase = usecase;
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(EquipmentsView view) {
        super.attachView(view);
    }

    public void loadEquipments(boolean pullToRefresh) {
        // Without stored credentials the call does nothing; otherwise the user and password are
        // handed to the usecase before it runs.
        if(SomfyApp.getCredentials()!=null) {
            usecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), null);
            // Each call disposes any load still in flight before storing the new subscription.
            unsubscribe();
            subscription = usecase.execute()
                    .subscribe(this::onEquipmentsListReceived, this::getEquipmentsListError);
        }
    }

    /**
     * Switches to content first, then reports the error as a pull-to-refresh error.
     */
    private void getEquipmentsListError(Throwable error) {
        if (isViewAttached()) {
            getView().showContent();
            getView().showError(error, true);
        }
    }

    private void onEquipmentsListReceived(List<? extends Equipment> equipments) {
        if (isViewAttached()) {
            // A null result becomes an empty list, so the view's setData never receives null from
            // here.
            if(equipments!=null)
                getView().setData((List<Equipment>) equipments);
            else
                getView().setData(new ArrayList<>());
            getView().showContent();
        }
    }

}
