/*
 * Asks SomfyRepository.getNewAccessories for the accessories tied to one device id, using the
 * login, password and device id stored by setParameters. The request is subscribed on the executor
 * scheduler and the response is delivered on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class NewAccessoriesUsecase extends Usecase<NewAccessoriesResponse> {



    private String mLogin;
    private String mPass;
    private String mDeviceId;

    @Inject
    public NewAccessoriesUsecase(SomfyRepository repository,
                                   @Named("ui_thread") Scheduler uiThread,
                                   @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Call this before buildObservable. Otherwise all three values reach the repository as null,
     * and they stay in place for later executions.
     */
    public void setParameters(String login, String password, String deviceID)
    {
        mLogin = login;
        mPass = password;
        mDeviceId = deviceID;

    }

    @Override
    public Observable<NewAccessoriesResponse> buildObservable()
    {
        return mRepository.getNewAccessories(mLogin,mPass, mDeviceId)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }
}
