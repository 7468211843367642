/*
 * Adds or removes a reader through the repository, choosing between the two by an action code
 * stored with the request parameters. Callers fill the fields with setParameters, then
 * buildObservable picks addReader or deleteReader. It subscribes on the executor scheduler and
 * delivers the ActuatorReader on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class AddReaderUsecase extends Usecase<ActuatorReader> {

    public static int ACTION_ADD = 1;
    public static int ACTION_REMOVE = 2;

    /**
     * Starts as ACTION_ADD, so an instance whose setParameters never ran takes the add path, with
     * every string still null.
     */
    private int action = ACTION_ADD;
    private boolean readerKeypad = false;
    private String mLogin, mPass, deviceOSCN, lockId, readerId;

    @Inject
    public AddReaderUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setParameters(String login, String pass,
                              String deviceOSCN, String lockId, String readerId, boolean readerKeypad, int action) {
        this.mLogin = login;
        this.mPass = pass;
        this.deviceOSCN = deviceOSCN;
        this.lockId = lockId;
        this.readerId = readerId;
        this.action = action;
        this.readerKeypad = readerKeypad;
    }

        @Override
        public Observable<ActuatorReader> buildObservable() {
            // Only ACTION_REMOVE (2) deletes, and any other code, for example 1 or 3, adds. The
            // delete call sends readerId and ignores deviceOSCN, lockId and readerKeypad, while
            // the add call sends those three and ignores readerId.
            if (action == ACTION_REMOVE){
                return mRepository.deleteReader(mLogin, mPass, readerId).observeOn(mUiThread).subscribeOn(mExecutorThread);
            }else{
                return mRepository.addReader(mLogin, mPass, deviceOSCN, lockId, readerKeypad).observeOn(mUiThread).subscribeOn(mExecutorThread);
            }
    }
}
