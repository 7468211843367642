/*
 * Use case that loads a site's user list through the repository and recounts openers on each
 * response before delivering it on the UI scheduler. setCredentials must be called before execute.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.UserListResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import javax.inject.Inject;
import javax.inject.Named;

public class UserListUsecase extends Usecase<UserListResponse> {

    private String mLogin;
    private String mPass;
    private String mSiteId;


    @Inject
    public UserListUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setCredentials(String login, String pass, String mSiteId) {
        this.mLogin = login;
        this.mPass = pass;
        this.mSiteId = mSiteId;
    }

    @Override
    public Observable<UserListResponse> buildObservable() {
        // updateOpenersNumbers changes the response in place and then the same object is
        // re-emitted. It runs on the executor scheduler because it sits before observeOn.
        return mRepository.userList(mLogin, mPass, mSiteId).flatMap(new Function<UserListResponse, Observable<UserListResponse>>() {
            @Override
            public Observable<UserListResponse> apply(UserListResponse response) throws Exception {
                response.updateOpenersNumbers();
                return Observable.just(response);
            }
        }).observeOn(mUiThread).subscribeOn(mExecutorThread);
    }
}
