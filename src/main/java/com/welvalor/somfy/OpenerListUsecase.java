/*
 * Fetches the opener list for a site: callers store login, password and site id through
 * setCredentials, then buildObservable forwards them to the repository's openerList and returns
 * that observable with its work moved to the executor scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.OpenerListResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class OpenerListUsecase  extends Usecase<OpenerListResponse> {
    //Parametros necesarios para hacer cualquier llamado
    private String mLogin;
    private String mPass;
    private String mSiteId;

    @Inject
    public OpenerListUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread,
                             @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Must come before buildObservable; otherwise openerList receives null for all three values.
     */
    public void setCredentials(String mLogin, String mPass, String mSiteId) {
        this.mLogin = mLogin;
        this.mPass = mPass;
        this.mSiteId = mSiteId;
    }


    @Override
    public Observable<OpenerListResponse> buildObservable(){
        // Upstream work runs on the executor scheduler while results reach observers on the UI
        // scheduler.
        return  this.mRepository.openerList(this.mLogin, this.mPass, this.mSiteId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
    }
}
