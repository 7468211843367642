package com.welvalor.somfy;

import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Returns a single ProtectSite. Each setter records the login, an optional protect id and an
 * action.
 */
public class ProtectSiteUsecase extends Usecase<ProtectSite> {


    //acciones posibles
    private static final int SITES = 0;
    private static final int TOGGLE = 1;
    private static final int ALARM = 2;
    private static final int SITE = 3;

    /**
     * This stays the action until one of the setters changes it.
     */
    private int action = SITES;

    //parametros en comun
    private String mLogin;

    //parametros toggle site preotect
    private String mProtectId;
    private String mActivate;

    @Inject
    public ProtectSiteUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread,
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
        // armed is a boxed Boolean, so null throws NullPointerException when unboxed. true becomes
        // "armed" and false becomes "disarmed".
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

    /**
     * The request subscribes on the executor scheduler, and the site is delivered on the UI
     * scheduler.
     */
    @Override
    public Observable<ProtectSite> buildObservable() {
        if (this.action == SITE)
            return this.mRepository.getSite(this.mLogin, this.mProtectId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else
            return this.mRepository.getSite(this.mLogin, this.mProtectId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);


    }
}
