/*
 * Sends one of three one-time-code requests to the repository, chosen by the action stored
 * beforehand. Callers first call setParameters with login, password, code and action, or
 * setParametersConfirmAccount with only login and code. buildObservable then reads those fields
 * and returns a stream that subscribes on the executor scheduler and delivers results on the UI
 * scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class ValidateOTPUsecase extends Usecase<GeneralResponse> {
    public static int ACTION_CONFIRM = 1;
    public static int ACTION_VALIDATE = 2;
    public static int ACTION_CONFIRM_ACCOUNT = 3;


    private String mLogin;
    private String mPass;
    private String otp;
    /**
     * Defaults to ACTION_CONFIRM, so an instance whose action was never set calls confirmMobile.
     */
    private int action = ACTION_CONFIRM;

    @Inject
    public ValidateOTPUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setParameters(String login, String password, String otp, int action) {
        mLogin = login;
        mPass = password;
        this.otp = otp;
        this.action = action;
    }

    /**
     * Leaves mPass as set by any earlier call; the confirmAccount branch does not read it.
     */
    public void setParametersConfirmAccount(String login, String otp) {
        mLogin = login;
        this.otp = otp;
        this.action = ACTION_CONFIRM_ACCOUNT;
    }

    @Override
    public Observable<GeneralResponse> buildObservable() {
        if (action == ACTION_VALIDATE) {
            return mRepository.validateOTP(mLogin, mPass, otp).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }

        if (action == ACTION_CONFIRM) {
            return mRepository.confirmMobile(mLogin, mPass, otp).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }

        // Every action other than ACTION_VALIDATE or ACTION_CONFIRM lands here, including
        // ACTION_CONFIRM_ACCOUNT and an unlisted value such as 7, and no password is sent.
        return mRepository.confirmAccount(mLogin, otp).observeOn(mUiThread).subscribeOn(mExecutorThread);
    }
}
