/*
 * Runs account requests against SomfyRepository: editing the account, logging out and reading the
 * account. A caller stores the login and the other values with setCredentials or setParameters,
 * and both setters also set action. buildObservable then picks the repository call from action.
 * Edit and read results are observed on the ui scheduler and subscribed on the executor scheduler,
 * while logout uses new threads for both.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class AccountUsecase extends Usecase<User> {

    public static int ACTION_ADD = 1;
    public static int ACTION_EDIT= 2;
    public static int ACTION_READ= 3;
    public static int ACTION_LOGOUT= 4;

    private String mLogin;
    private String mPass;
    private String firstname;
    private String surname;
    private String mobileCC;
    private String mobile;
    private String email;
    private String pincode;
    private String password;
    private String pass1;
    private String pass2;
    private String pushHwid;

    /**
     * ACTION_ADD has no branch of its own in buildObservable, so this default ends in readAccount,
     * as ACTION_READ does.
     */
    private int action = ACTION_ADD;

    @Inject
    public AccountUsecase(SomfyRepository pRepository, @Named("ui_thread") Scheduler pUiThread, @Named("executor_thread") Scheduler pExecutorThread) {
        super(pRepository, pUiThread, pExecutorThread);
    }

    /**
     * Sets only the login, password, push hwid and action. Profile fields keep whatever an earlier
     * setParameters call stored. These three values are all that the logout branch reads besides
     * action.
     */
    public void setCredentials(String pMLogin, String pMPass, String pPushHwid, int pAction) {
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.pushHwid = pPushHwid;
        this.action = pAction;
    }

    public void setParameters(
            String pMLogin,
            String pMPass,
            String pFirstname,
            String pSurname,
            String pPrefix,
            String pMobile,
            String pEmail,
            String pPinCode,
            String pPassword,
            String pPass1,
            String pPass2,
            int pAction) {
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.action = pAction;

        this.firstname = pFirstname;
        this.surname = pSurname;
        // The prefix argument is stored as mobileCC, which updateAccount receives right after
        // surname.
        this.mobileCC = pPrefix;
        this.mobile = pMobile;
        this.email = pEmail;
        this.pincode = pPinCode;
        this.password = pPassword;
        this.pass1 = pPass1;
        this.pass2 = pPass2;
    }

    @Override
    public Observable<User> buildObservable() {
        if (action == ACTION_EDIT) {
            return mRepository.updateAccount(mLogin,
                    mPass,
                    firstname,
                    surname,
                    mobileCC,
                    mobile,
                    email,
                    pincode,
                    password,
                    pass1,
                    pass2
            ).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }
        // Edit is tested first and logout second; every other value falls through to readAccount
        // below.
        if (action == ACTION_LOGOUT) {
            // Logout observes and subscribes on fresh threads from Schedulers.newThread instead of
            // the injected schedulers, so its callbacks do not arrive on the ui scheduler.
            return mRepository.logout(
                    mLogin,
                    mPass,
                    pushHwid
            ).observeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
        }
        // Reached for ACTION_READ, ACTION_ADD and any other value; only the login and password are
        // sent.
        return mRepository.readAccount(mLogin, mPass).observeOn(mUiThread).subscribeOn(mExecutorThread);
    }
}
