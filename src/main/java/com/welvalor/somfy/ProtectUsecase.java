package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Runs one protect request chosen by the stored action. All of these requests return
 * ProtectSitesGeneralResponse.
 */
public class ProtectUsecase  extends Usecase<ProtectSitesGeneralResponse> {


    //acciones posibles
    private static final int SITES = 0;
    private static final int TOGGLE = 1;
    private static final int ALARM = 2;
    private static final int SITE = 3;

    /**
     * With no setter called, buildObservable requests the site list.
     */
    private int action = SITES;

    //parametros en comun
    private String mLogin;

    //parametros toggle site preotect
    private String mProtectId;
    private String mActivate;

    @Inject
    public ProtectUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread,
                              @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * @param mLogin     el email del usuario
     */
    public void setParametersGetSitesProtect(String mLogin) {
        this.mLogin = mLogin;
        this.action = SITES;

    }
    /**
     * @param mLogin     el email del usuario
     * @param mProtectId el id del sitio en protect a modificar (arrmar o desarmar)
     * @param armed      si es true entonces se armara el protect sino se desarmara
     */
    public void setParametersToggleProtect(String mLogin, String mProtectId, Boolean armed) {
        // armed is a boxed Boolean, so null throws NullPointerException when unboxed. The
        // resulting "armed" or "disarmed" string is sent as is to toggleProtect.
        this.mLogin = mLogin;
        this.mProtectId = mProtectId;
        this.mActivate = armed ? "armed" : "disarmed";
        this.action = TOGGLE;

    }

    /**
     * @param mLogin     el email del usuario
     * @param mProtectId el id del sitio en protect a obtener
     */
    public void setParametersGetSiteProtect(String mLogin, String mProtectId) {
        this.mLogin = mLogin;
        this.mProtectId = mProtectId;
        this.action = SITE;

    }
    /**
     * @param mLogin     el email del usuario
     * @param mProtectId el id del sitio en protect donde se dispara la alarma
     */
    public void setParametersTriggerAlarm(String mLogin, String mProtectId) {
        this.mLogin = mLogin;
        this.mProtectId = mProtectId;
        this.action = ALARM;

    }

    @Override
    public Observable<ProtectSitesGeneralResponse> buildObservable() {
        // Any action other than TOGGLE or ALARM requests the site list using the login alone.
        // Requests subscribe on the executor scheduler and deliver on the UI scheduler.
        if(this.action == SITES)
            return this.mRepository.getSites(this.mLogin).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if(this.action == TOGGLE)
            return this.mRepository.toggleProtect(this.mLogin, this.mProtectId, mActivate).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if(this.action == ALARM)
            return this.mRepository.triggerAlarm(this.mLogin, this.mProtectId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else
            return this.mRepository.getSites(this.mLogin).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);

    }
}
