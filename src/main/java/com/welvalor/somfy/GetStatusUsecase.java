/*
 * Requests the actuator status list for one site from SomfyRepository.getStatus. It uses the
 * login, password and site id stored by setCredentials. The result is subscribed on the executor
 * scheduler and observed on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class GetStatusUsecase extends Usecase<ActuatorsListResponse> {


    private String mLogin;
    private String mPass;
    private String siteId;

    @Inject
    public GetStatusUsecase(SomfyRepository repository,
                                           @Named("ui_thread") Scheduler uiThread,
                                           @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Call this before building the Observable. Until then all three values are null and reach
     * getStatus as such.
     */
    public void setCredentials(String login, String password, String siteId)
    {
        mLogin = login;
        mPass = password;
        this.siteId = siteId;

    }

    @Override
    public Observable<ActuatorsListResponse> buildObservable()
    {
        return mRepository.getStatus(mLogin,mPass, this.siteId)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }
}
