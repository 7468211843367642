/*
 * Registers a gateway, or confirms a registration, through the repository. setCredentials stores
 * the login and password, and setParameters stores the mac and gtw values and switches to confirm
 * mode. buildObservable calls gatewayRegister or gatewayConfirmRegister accordingly, running the
 * call on the executor scheduler and delivering the response on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GatewayRegisterResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class GatewayRegisterUsecase extends Usecase<GatewayRegisterResponse> {

    public static int ACTION_REGISTER = 1;
    public static int ACTION_CONFIRM_REGISTER = 2;

    private int action = ACTION_REGISTER;
    private String mLogin, mPass, mac, gtw;

    @Inject
    public GatewayRegisterUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setCredentials(String email, String pass){
        this.mLogin = email;
        this.mPass = pass;
    }

    /**
     * Nothing in this class sets action back to ACTION_REGISTER. Once this runs, every later
     * buildObservable on the same instance confirms rather than registers.
     */
    public void setParameters(String mac, String gtw){
        this.mac = mac;
        this.gtw = gtw;
        this.action = ACTION_CONFIRM_REGISTER;
    }

    @Override
    public Observable<GatewayRegisterResponse> buildObservable() {
        // The register branch sends only the login and password and ignores mac and gtw. Any code
        // other than ACTION_CONFIRM_REGISTER (2) takes that branch.
        if (action == ACTION_CONFIRM_REGISTER) {
            return mRepository.gatewayConfirmRegister(mLogin, mPass, mac, gtw).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }else{
            return mRepository.gatewayRegister(mLogin, mPass).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }
    }

}
