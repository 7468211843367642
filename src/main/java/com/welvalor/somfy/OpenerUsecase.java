/*
 * Runs one opener operation against the repository, chosen by an action code: add, edit, remove,
 * assign, unassign or fetch a keypad code. Callers first fill the fields through one of three
 * setters, each of which also fixes the action, and then call buildObservable, which reads the
 * action and only the fields that operation needs. Fields persist between calls and each setter
 * overwrites only its own subset, so values left by an earlier setter can still be passed on.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class OpenerUsecase extends Usecase<Opener> {

    //almacen comun entre las peticiones
    private String deviceId;
    private String deviceOSCN;

    //almacen asignar
    private String email;
    private String mobileCC;
    private String mobile;
    private Integer type;
    private Integer keypadCodeLength;

    //asignar y desasignar
    private String userId;
    private String siteId;

    //agregar
    private Integer force;


    //credenciales
    private String mLogin;
    private String mPass;

    //acciones posibles
    public static int ACTION_ADD = 1;
    public static int ACTION_EDIT = 2;
    public static int ACTION_REMOVE = 3;
    public static int ACTION_ASSIGN = 4;
    public static int ACTION_UNASSIGN = 5;
    public static int ACTION_GETCODE = 6;

    //accion actual
    private int action = ACTION_ADD;

    @Inject
    public OpenerUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread,
                         @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Fills the fields used by add and edit; the action comes from the caller, so passing
     * ACTION_GETCODE here would read whatever keypadCodeLength an earlier assign setup left, or
     * null.
     */
    public void setParameters(String mLogin, String mPass, String deviceOSCN, Integer force, String deviceId, int action) {
        this.deviceOSCN = deviceOSCN;
        this.force = force;
        this.mLogin = mLogin;
        this.deviceId = deviceId;
        this.mPass = mPass;
        this.action = action;
    }

    /**
     * Only this setter writes userId, email, mobile data, type, keypadCodeLength and siteId, which
     * the assign, unassign and get-code branches read.
     */
    public void setParametersAssignActions(String mLogin, String mPass, String deviceId, String userId, String email, String mobileCC, String mobile, Integer type, Integer keypadCodeLength, int action, String siteId) {
        this.mLogin = mLogin;
        this.deviceId = deviceId;
        this.mPass = mPass;
        this.action = action;
        this.userId = userId;
        this.email = email;
        this.mobileCC = mobileCC;
        this.mobile = mobile;
        this.type = type;
        this.keypadCodeLength = keypadCodeLength;
        this.siteId = siteId;
    }

    /**
     * Always selects ACTION_REMOVE whatever the earlier state; deleteOpener needs just login,
     * password and device id.
     */
    public void setParametersDeleteActions(String mLogin, String mPass, String deviceId) {
        this.mLogin = mLogin;
        this.deviceId = deviceId;
        this.mPass = mPass;
        this.action = ACTION_REMOVE;
    }

    @Override
    public Observable<Opener> buildObservable() {
        // Any action outside 2 to 6 falls through to addOpener, as does the initial ACTION_ADD
        // default, so an action of 7 also adds an opener with deviceOSCN and force. Every branch
        // runs the repository call on the executor scheduler and delivers results on the UI
        // scheduler.
        if (this.action == ACTION_EDIT)
            return this.mRepository.editOpener(this.mLogin, this.mPass, this.deviceOSCN, this.deviceId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if (this.action == ACTION_REMOVE)
            return this.mRepository.deleteOpener(this.mLogin, this.mPass, this.deviceId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if (this.action == ACTION_ASSIGN)
            return this.mRepository.assignOpener(this.mLogin, this.mPass, this.deviceId, this.userId, type, this.email, this.mobileCC, this.mobile, this.keypadCodeLength, this.siteId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if (this.action == ACTION_UNASSIGN)
            return this.mRepository.unassignOpener(this.mLogin, this.mPass, this.deviceId, this.userId).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else if (this.action == ACTION_GETCODE)
            return this.mRepository.getCodeOpener(this.mLogin, this.mPass, this.keypadCodeLength).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);
        else //ACTION_ADD
            return this.mRepository.addOpener(this.mLogin, this.mPass, this.deviceOSCN, this.force).observeOn(this.mUiThread).subscribeOn(this.mExecutorThread);

    }
}
