/*
 * Stores, fetches or deletes a gateway action through the repository, depending on an action code.
 * setAction fills every field, while setCredentials sets only the login, password and code.
 * buildObservable dispatches on the code and sends only the fields that repository method takes.
 * Work runs on the executor scheduler and results arrive on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class GatewayActionUsecase extends Usecase<GatewayActionResponse> {

    public static int ACTION_STORE_ACTION = 1;
    public static int ACTION_GET_ACTION = 2;
    public static int ACTION_DELETE_ACTION = 3;

    /**
     * If neither setAction nor setCredentials is called, the use case stores an action, since this is the default.
     */
    private int action = ACTION_STORE_ACTION;
    private String mLogin, mPass, actionId, deviceLockId;
    private Integer typeAction;

    @Inject
    public GatewayActionUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Only the code and credentials change here. deviceLockId, typeAction and actionId keep their
     * earlier values, which are null unless setAction ran before.
     */
    public void setCredentials(String email, String pass, int action){
        this.action = action;
        this.mLogin = email;
        this.mPass = pass;
    }

    public void setAction(String mLogin, String mPass, String deviceLockId, Integer typeAction, String actionId, int action){
        this.mLogin = mLogin;
        this.mPass = mPass;
        this.action = action;
        this.deviceLockId = deviceLockId;
        this.typeAction = typeAction;
        this.actionId = actionId;
    }

    @Override
    public Observable<GatewayActionResponse> buildObservable() {
        // Code 1 stores and code 2 gets, and any other value, such as 3 or 0, falls through to
        // delete. The store call sends deviceLockId and typeAction, which may be null because
        // typeAction is an Integer. The get and delete calls send actionId instead.
        if (action == ACTION_STORE_ACTION) {
            return mRepository.gatewayStoreAction(mLogin, mPass, deviceLockId, typeAction).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }else if (action == ACTION_GET_ACTION){
            return mRepository.gatewayGetAction(mLogin, mPass, actionId).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }else{
            return mRepository.gatewayDeleteAction(mLogin, mPass, actionId).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }
    }

}
