/*
 * Deletes an account. setParameters stores the email and password, and buildObservable passes them
 * to the repository. The request runs on the executor scheduler and the GeneralResponse is emitted
 * on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class DeleteAccountUsecase extends Usecase<GeneralResponse> {

    private String mEmail,pass;


    @Inject
    public DeleteAccountUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setParameters(String email, String pass){
        this.mEmail = email;
        this.pass = pass;
    }

    @Override
    public Observable<GeneralResponse> buildObservable() {
        // The fields are read when this method runs, so a later setParameters call does not change
        // an Observable that was already built.
        return mRepository.deleteAccount(mEmail,pass).observeOn(mUiThread).subscribeOn(mExecutorThread);
    }
}
