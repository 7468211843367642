/*
 * Use case that turns one of seven integer action codes into a repository call to sync a smart
 * lock, sync a reader, or lock and unlock. setParameters must be called before execute. Each
 * returned stream subscribes on the executor scheduler and delivers on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.SyncSmartLockResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class SyncSmartLockUsecase extends Usecase<SyncSmartLockResponse> {

    private String mEmail;
    private String pass;
    private String deviceUID;
    private String siteId;
    private int action;

    /**
     * Action codes for setParameters. buildObservable compares them by value, and any other value
     * makes it return null.
     */
    public static int ACTION_SYNC = 1;
    public static int ACTION_SYNC_DONE = 2;
    public static int ACTION_LOCK = 3;
    public static int ACTION_UNLOCK = 4;
    public static int ACTION_LOCK_ONLINE = 5;
    public static int ACTION_UNLOCK_ONLINE = 6;
    public static int ACTION_SYNC_READER = 7;

    @Inject
    public SyncSmartLockUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Stores the values read by the next buildObservable; siteId is passed on only for the four
     * lock and unlock actions.
     */
    public void setParameters(String email, String pass, String deviceUID, String siteId, int action) {
        this.mEmail = email;
        this.pass = pass;
        this.deviceUID = deviceUID;
        this.siteId = siteId;
        this.action = action;
    }

    @Override
    public Observable<SyncSmartLockResponse> buildObservable() {
        // subscribeOn sets where the repository call runs and observeOn where its results arrive,
        // so callers receive responses on the UI thread.
        if (action == SyncSmartLockUsecase.ACTION_SYNC) {
            return mRepository.sync(mEmail, pass, deviceUID, "BIN")
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);

        } else if (action == SyncSmartLockUsecase.ACTION_SYNC_DONE) {
            return mRepository.syncDone(mEmail, pass, deviceUID)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);

        } else if (action == SyncSmartLockUsecase.ACTION_LOCK) {
            // Lock actions send "l" and unlock actions send "ul". The final flag is true only for
            // the _ONLINE variants; for example, ACTION_UNLOCK_ONLINE (6) calls lockUnlock with
            // "ul" and true.
            return mRepository.lockUnlock(mEmail, pass, deviceUID, "BIN", "l", siteId, false)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);


        } else if (action == SyncSmartLockUsecase.ACTION_UNLOCK) {
            return mRepository.lockUnlock(mEmail, pass, deviceUID, "BIN", "ul", siteId, false)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);


        } else if (action == SyncSmartLockUsecase.ACTION_LOCK_ONLINE) {
            return mRepository.lockUnlock(mEmail, pass, deviceUID, "BIN", "l", siteId, true)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);


        } else if (action == SyncSmartLockUsecase.ACTION_UNLOCK_ONLINE) {
            return mRepository.lockUnlock(mEmail, pass, deviceUID, "BIN", "ul", siteId, true)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);

        } else if (action == SyncSmartLockUsecase.ACTION_SYNC_READER) {
            return mRepository.syncReader(mEmail, pass, deviceUID)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);

        }
        // Reached for any action code outside 1 to 7, including the unset default of 0.
        return null;
    }
}
