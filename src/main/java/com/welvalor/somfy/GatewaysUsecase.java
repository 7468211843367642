/*
 * Serves three gateway operations through one use case: listing, scan results and deletion.
 * Whichever setter runs last decides the action field. buildObservable then picks the matching
 * SomfyRepository call, subscribed on the executor scheduler and observed on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GatewaysListResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class GatewaysUsecase extends Usecase<GatewaysListResponse> {


    public static int ACTION_LIST = 1;
    public static int ACTION_SCAN = 2;
    public static int ACTION_DELETE_GATEWAY = 3;
    /**
     * Defaults to listing. Any value other than ACTION_SCAN or ACTION_DELETE_GATEWAY also ends in
     * gatewayList.
     */
    private int action = ACTION_LIST;

    private String mLogin;
    private String mPass;
    private String gatewayId;
    private List<String> macsLocks;

    @Inject
    public GatewaysUsecase(SomfyRepository repository,
                             @Named("ui_thread") Scheduler uiThread,
                             @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setCredentials(String login, String password)
    {
        mLogin = login;
        mPass = password;
        // Resets the action to listing, so for a scan, call setParamters after this and not
        // before.
        action = ACTION_LIST;
    }
    /**
     * Leaves login and password untouched. A scan relies on setCredentials or setActionDelete
     * having stored them earlier.
     */
    public void setParamters(String gatewayId,List<String> macsLocks, int action)
    {
        this.gatewayId = gatewayId;
        this.macsLocks = macsLocks;
        this.action = action;

    }

    public void setActionDelete( String login, String password, String gatewayId)
    {
        mLogin = login;
        mPass = password;
        this.gatewayId = gatewayId;
        this.action = ACTION_DELETE_GATEWAY;

    }

    @Override
    public Observable<GatewaysListResponse> buildObservable()
    {
        // Example: setParamters(id, macs, 2) selects gatewayScanResults, while an action of 5
        // passes both checks and lists gateways.
        if (this.action == ACTION_SCAN)
            return mRepository.gatewayScanResults(mLogin, mPass,gatewayId,macsLocks)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);
        if (this.action == ACTION_DELETE_GATEWAY)
            return mRepository.deleteGateway(mLogin, mPass,gatewayId)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);

        return mRepository.gatewayList(mLogin, mPass)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }
}
