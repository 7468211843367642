/*
 * Fetches the actuator list for one site through SomfyRepository.actuatorList. It takes the same
 * credentials and site id input as GetStatusUsecase but makes a different repository call. Work is
 * subscribed on the executor scheduler and observed on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class LockUsecase extends Usecase<ActuatorsListResponse> {


    private String mLogin;
    private String mPass;
    private String siteId;

    @Inject
    public LockUsecase(SomfyRepository repository,
                                           @Named("ui_thread") Scheduler uiThread,
                                           @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Set these values before building. The fields start null and are sent as they are if this
     * step is skipped.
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
        return mRepository.actuatorList(mLogin,mPass, this.siteId)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }
}
