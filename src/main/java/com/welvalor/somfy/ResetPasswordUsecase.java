/*
 * Asks the repository to reset an account password: setParameters stores the email, a code and two
 * password values, and buildObservable forwards them unchanged to resetPassword, subscribing on
 * the executor scheduler and observing on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class ResetPasswordUsecase extends Usecase<GeneralResponse> {
    //parametros
    private String mEmail;
    private String code;
    private String pass1;
    private String pass2;
    @Inject
    public ResetPasswordUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread,
                                @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setParameters(String mEmail, String code, String pass1, String pass2) {
        this.mEmail = mEmail;
        this.code = code;
        this.pass1 = pass1;
        this.pass2 = pass2;
    }

    @Override
    public Observable<GeneralResponse> buildObservable() {
        // pass1 and pass2 go through as given, with no comparison in this class; unset fields are
        // sent as null.
        return this.mRepository.resetPassword(mEmail, code, pass1, pass2).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
    }
}
