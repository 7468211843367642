/*
 * Registers an account by forwarding seven stored strings to the repository. setParameters must
 * run before buildObservable, which subscribes on the executor scheduler and emits the
 * CreateAccountResponse on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.CreateAccountResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class CreateAccountUsecase extends Usecase<CreateAccountResponse> {

    private String mEmail, mFirstName, mLastName,mPass1,mPass2, mMobileCC, mPhone = null;


    @Inject
    public CreateAccountUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setParameters(String email, String firstName,String lastName,String pass1,String pass2,String mobileCC, String phone){
        this.mEmail = email;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mPass1 = pass1;
        this.mPass2 = pass2;
        this.mMobileCC = mobileCC;
        // An empty phone string is stored as null, the same as a null argument. For example, ""
        // becomes null and null stays null, while any non-empty value is kept as given.
        this.mPhone = (phone != null ? (phone.equals("") ? null : phone) : null);
    }

    @Override
    public Observable<CreateAccountResponse> buildObservable() {
        return mRepository.createAccount(mEmail,mFirstName,mLastName,mPass1,mPass2,mMobileCC,mPhone).observeOn(mUiThread).subscribeOn(mExecutorThread);
    }
}
