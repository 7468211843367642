/*
 * Sends an invitation request in one of two modes: accepting an invitation, or calling the
 * repository's getOTPInvit. A caller picks the mode with one of the two setters, which store the
 * arguments and set action. buildObservable then reads those fields and returns the matching
 * repository Observable, observed on the ui scheduler and subscribed on the executor scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.InvitationResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class AcceptInvitationUsecase extends Usecase<InvitationResponse> {

    public static int ACTION_ACCEPT = 1;
    public static int ACTION_GET_OTP = 2;

    private String email;
    private String code;
    private String mobile;
    private String pass1;
    private String pass2;
    private String mobileCC;

    /**
     * Defaults to accept, so buildObservable on a fresh instance sends acceptInvit with every
     * field null.
     */
    private int action = ACTION_ACCEPT;

    @Inject
    public AcceptInvitationUsecase(SomfyRepository pRepository, @Named("ui_thread") Scheduler pUiThread, @Named("executor_thread") Scheduler pExecutorThread) {
        super(pRepository, pUiThread, pExecutorThread);
    }

    public void setParameters(String pEmail,
                              String pCode,
                              String pMobile,
                              String pMobileCC,
                              String pPass1,
                              String pPass2) {

        this.email = pEmail;
        this.code = pCode;
        this.mobile = pMobile;
        this.pass1 = pPass1;
        this.pass2= pPass2;
        this.mobileCC = pMobileCC;

        // Resetting action here undoes an earlier setParametersGetOTP on the same instance.
        this.action = ACTION_ACCEPT;
    }

    public void setParametersGetOTP(String pEmail, String pMobileCC, String pMobile) {
        this.email = pEmail;
        this.mobileCC = pMobileCC;
        this.mobile = pMobile;

        // Only email, mobileCC and mobile change here; code and both passwords keep earlier
        // values, and getOTPInvit does not read them.
        this.action = ACTION_GET_OTP;
    }

    @Override
    public Observable<InvitationResponse> buildObservable() {
        // Any other action value, including an unknown one, takes the accept branch.
        if (action == ACTION_GET_OTP) {
            // observeOn delivers results on the ui scheduler, while subscribeOn starts the
            // repository call on the executor scheduler.
            return mRepository.getOTPInvit(email, mobileCC, mobile).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else {

            return mRepository.acceptInvit(email,
                    code,
                    mobile,
                    mobileCC,
                    pass1,
                    pass2).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }
    }

}
