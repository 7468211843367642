package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Registers or unregisters a push token. Which request runs depends on the action stored by the
 * most recent setter call.
 */
public class NotificationPushUsecase extends Usecase<GeneralResponse> {
    //actions posibles por el usecase
    public static int ACTION_REGISTER = 1;
    public static int ACTION_UNREGISTER = 2;
    public static int ACTION_REGISTERALL = 3;
    public static int ACTION_UNREGISTERALL = 4;
    //parametros
    private String mLogin;
    private String mPass;
    private String pushHardwareId;
    private String siteId;

    //accion a ejecutar
    private int action = ACTION_REGISTER;

    @Inject
    public NotificationPushUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread,
                                   @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * @param mLogin el email del usuario
     * @param mPass el password del usuario
     * @param pushHardwareId el token del push provider (google, apple)
     *
     */
    public void setParameters(String mLogin, String mPass, String pushHardwareId, String siteId, int action) {
        this.mLogin = mLogin;
        this.mPass = mPass;
        this.pushHardwareId= pushHardwareId;
        this.siteId = siteId;
        this.action = action;

    }

    /**
     * @param mLogin el email del usuario
     * @param mPass el password del usuario
     * @param pushHardwareId el token del push provider (google, apple)
     *
     */
    public void setParametersRegisterAll(String mLogin, String mPass, String pushHardwareId, int action) {
        this.mLogin = mLogin;
        this.mPass = mPass;
        this.pushHardwareId= pushHardwareId;
        this.action = action;

    }
    @Override
    public Observable<GeneralResponse> buildObservable() {
        // Any action other than 1, 2 or 3 falls through to unregister-all. The request subscribes
        // on the executor scheduler and results are observed on the UI scheduler.
        if (action == ACTION_REGISTER)
            return this.mRepository.registerPush(this.mLogin, this.mPass, this.pushHardwareId, this.siteId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if (action == ACTION_UNREGISTER)
            return this.mRepository.unregisterPush(this.mLogin, this.mPass, this.pushHardwareId, this.siteId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if (action == ACTION_REGISTERALL)
            return ((SomfyRepository) this.mRepository).registerPushAll(this.mLogin, this.mPass, this.pushHardwareId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else //unregister all
            return ((SomfyRepository) this.mRepository).unregisterPushAll(this.mLogin, this.mPass, this.pushHardwareId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);

    }
}
