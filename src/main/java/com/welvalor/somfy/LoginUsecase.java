/*
 * Covers two account requests: a normal login and a reset of offline keys. The setCredentials
 * overload called last fixes the action. buildObservable maps ACTION_RESET_OFFLINEKEYS to
 * getOfflineKeys and any other value to login, subscribing on the executor scheduler and observing
 * on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class LoginUsecase extends Usecase<LoginResponse> {

    public static int ACTION_LOGIN = 1;
    public static int ACTION_RESET_OFFLINEKEYS = 2;
    private int action = ACTION_LOGIN;


    private String mLogin;
    private String mPass;
    private Integer mnb_keys;
    private String pushHwid;
    private String openerId;


    @Inject
    public LoginUsecase(SomfyRepository repository,
                                    @Named("ui_thread") Scheduler uiThread,
                                    @Named("executor_thread") Scheduler executorThread) {
        super(repository,uiThread,executorThread);
    }


    /**
     * Forces a plain login and keeps any openerId left by an earlier call. login does not read
     * that value.
     */
    public void setCredentials(String login, String password, Integer nb_keys,
                               String pushHwidParameter)
    {
        mLogin = login;
        mPass = password;
        mnb_keys = nb_keys;
        pushHwid =pushHwidParameter;
        action = ACTION_LOGIN;
    }

    /**
     * Example: action 2 with an opener id leads to getOfflineKeys, while 1 or any other number
     * leads to login, which ignores the opener id.
     */
    public void setCredentials(String login, String password, Integer nb_keys,String openerIdParameter,
                               String pushHwidParameter, final int action)
    {
        mLogin = login;
        mPass = password;
        mnb_keys = nb_keys;
        this.action = action;
        this.openerId = openerIdParameter;
        this.pushHwid =pushHwidParameter;
    }

    @Override
    public Observable<LoginResponse> buildObservable()
    {
        if (this.action == ACTION_RESET_OFFLINEKEYS) {
            // The last argument is always true on this path, and pushHwid is not passed here.
            return mRepository.getOfflineKeys(mLogin, mPass, mnb_keys,openerId,true)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);
        }

        return mRepository.login(mLogin, mPass, mnb_keys,pushHwid)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }
}
