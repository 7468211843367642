/*
 * Sends one gateway setup request. The caller first stores Wi-Fi credentials, a token and a socket
 * factory through setParameters. Then execute passes them to the rest data source's setupGateway.
 * The returned Observable does its work on the executor scheduler and delivers results on the UI
 * scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.rest.GatewayRestDataSource;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;
import javax.net.SocketFactory;

public class GatewaySetupUsecase  {

    public GatewayRestDataSource mRepository;
    public Scheduler mUiThread;
    public Scheduler mExecutorThread;
    private String wifiSSID;
    private String wifiPass;
    private String token;
    private SocketFactory socket;



    @Inject
    public GatewaySetupUsecase(GatewayRestDataSource repository,
                          @Named("ui_thread") Scheduler uiThread,
                          @Named("executor_thread") Scheduler executorThread) {
        mRepository = repository;
        mUiThread = uiThread;
        mExecutorThread = executorThread;
    }

    /**
     * Call this before execute. The values stay until overwritten, so a later execute reuses them,
     * and skipping this sends nulls.
     */
    public void setParameters(String ssid, String password, String token, SocketFactory socket)
    {
        this.wifiSSID = ssid;
        this.wifiPass = password;
        this.token = token;
        this.socket = socket;
    }
    public Observable<GeneralResponse> execute()
    {
        return buildObservable();
    }



    public Observable<GeneralResponse> buildObservable()
    {
        // subscribeOn puts the subscription on the executor scheduler wherever it sits in the
        // chain. observeOn hands each emission to the UI scheduler.
        return mRepository.setupGateway(this.wifiSSID,this.wifiPass,this.token,this.socket)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }



}
