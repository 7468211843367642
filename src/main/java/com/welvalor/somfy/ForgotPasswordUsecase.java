/*
 * Requests a password reset for an email address. setParameters stores the address, and
 * buildObservable passes it to the repository, running the call on the executor scheduler and
 * emitting the ForgotPasswordResponse on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.ForgotPasswordResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class ForgotPasswordUsecase extends Usecase<ForgotPasswordResponse> {

    private String mEmail;


    @Inject
    public ForgotPasswordUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setParameters(String email){
        this.mEmail = email;
    }

    @Override
    public Observable<ForgotPasswordResponse> buildObservable() {
        // mEmail is null if setParameters was never called, and it is forwarded to the repository
        // unchecked.
        return mRepository.forgotPassword(mEmail).observeOn(mUiThread).subscribeOn(mExecutorThread);
    }
}
