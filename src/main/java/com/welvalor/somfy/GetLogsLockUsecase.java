/*
 * Fetches lock log entries from SomfyRepository.getLogs using filters stored by setParameters. The
 * request is subscribed on the executor scheduler and observed on the UI scheduler. The three
 * category filters are held as Booleans and sent as 1 or 0.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GetLogsResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class GetLogsLockUsecase extends Usecase<GetLogsResponse> {


    private String mLogin;
    private String mPass;
    private String dv;
    private String siteId;

    private Integer offset;
    private Integer n;
    private Boolean access;
    private Boolean equipment;
    private Boolean security;
    private String date;

    @Inject
    public GetLogsLockUsecase(SomfyRepository repository,
                       @Named("ui_thread") Scheduler uiThread,
                       @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setParameters(String login, String password, String dvMetadata, Integer nLogs, Integer logsOffset, String siteId, Boolean access,
                              Boolean equipment, Boolean security, String date)
    {
        this.dv = dvMetadata;
        this.n = nLogs;
        this.offset = logsOffset;
        this.mLogin = login;
        this.mPass = password;
        this.siteId = siteId;
        // A null filter flag becomes false here. buildObservable unboxes these flags, so it must
        // not run before this method, or it throws NullPointerException.
        this.access = (access != null) ? access : false;
        this.equipment  = (equipment != null) ? equipment : false;
        this.security = (security != null) ? security : false;
        this.date = date;


    }

    @Override
    public Observable<GetLogsResponse> buildObservable()
    {
        // Example: access null, equipment true and security false reach getLogs as 0, 1 and 0.
        // Count, offset, site id and date pass through unchanged, nulls included.
        return mRepository.getLogs(mLogin, mPass, this.dv,this.n, this.offset, this.siteId, this.access ? 1 : 0, this.equipment ? 1 : 0,
                                                                                    this.security ? 1 : 0, this.date)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }
}
