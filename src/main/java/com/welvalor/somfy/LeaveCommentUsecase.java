/*
 * Sends one comment, with its login and metadata, to SomfyRepository.sendComment. The request is
 * subscribed on the executor scheduler and the response is delivered on the UI scheduler. No
 * password is stored or sent.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class LeaveCommentUsecase extends Usecase<GeneralResponse> {


    private String metadata;
    private String mLogin;
    private String comment;
    @Inject
    public LeaveCommentUsecase(SomfyRepository repository,
                     @Named("ui_thread") Scheduler uiThread,
                     @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Call this before buildObservable. The values stay until the next call, so a repeated
     * execution resends the same comment.
     */
    public void setParameters(String login, String dvMetadata, String commentString)
    {
        this.mLogin = login;
        this.metadata = dvMetadata;
        this.comment = commentString;

    }
    @Override
    public Observable<GeneralResponse> buildObservable()
    {
        return mRepository.sendComment(mLogin,metadata,comment)
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }
}
