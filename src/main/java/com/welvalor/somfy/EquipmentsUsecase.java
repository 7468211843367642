/*
 * Loads the equipment list for a site. setCredentials stores the login, password and site id, and
 * buildObservable passes them to the repository, subscribing on the executor scheduler and
 * delivering the list on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class EquipmentsUsecase extends Usecase<List<? extends Equipment>> {

    /**
     * These all stay null until setCredentials runs, and the repository then receives the nulls as
     * they are.
     */
    private String mLogin, mPass, siteId;


    @Inject
    public EquipmentsUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setCredentials(String email, String pass, String siteId){
        this.mLogin = email;
        this.mPass = pass;
        this.siteId = siteId;
    }

    @Override
    public Observable<List<? extends Equipment>> buildObservable() {
        return mRepository.getEquipments(mLogin,mPass,siteId).observeOn(mUiThread).subscribeOn(mExecutorThread);
    }
}
