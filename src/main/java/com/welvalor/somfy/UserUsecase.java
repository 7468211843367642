/*
 * Use case that adds, edits or deletes a site user through the repository, chosen by the action
 * set in setParameters. The call runs on the executor scheduler and its results arrive on the UI
 * scheduler. setParameters must be called before execute.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class UserUsecase extends Usecase<User> {

    private String firstName;
    private String lastName;
    private Integer picture;
    private String userId;
    private Integer push;
    private Integer isAdmin;
    private Integer accessGateway;
    private String mLogin;
    private String mPass;
    private String mSiteId;

    /**
     * Defaults to ACTION_ADD, so calling buildObservable before setParameters issues an add with
     * null fields.
     */
    private int action = UserUsecase.ACTION_ADD;

    public static int ACTION_ADD = 1;
    public static int ACTION_EDIT = 2;
    public static int ACTION_REMOVE = 3;


    @Inject
    public UserUsecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    /**
     * Stores every field at once. Only ACTION_EDIT uses them all: add ignores userId, push,
     * isAdmin and accessGateway, and delete uses only login, pass, userId and the site id.
     */
    public void setParameters(String mLogin, String mPass, String firstName, String lastName, Integer picture, String userId, Integer push, String mSiteId, Integer isAdmin, Integer accessGateway, int action) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.picture = picture;
        this.userId = userId;
        this.mLogin = mLogin;
        this.mPass = mPass;
        this.push = push;
        this.action = action;
        this.mSiteId = mSiteId;
        this.isAdmin = isAdmin;
        this.accessGateway = accessGateway;

    }

    @Override
    public Observable<User> buildObservable() {
        if (action == UserUsecase.ACTION_EDIT) {
            return mRepository.editUser(mLogin, mPass, firstName, lastName, picture, userId, push, mSiteId, isAdmin, accessGateway)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);
        } else if (action == UserUsecase.ACTION_ADD) {
            return mRepository.addUser(mLogin, mPass, firstName, lastName, picture, mSiteId)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);
        } else {
            // Any action other than edit or add lands here, so ACTION_REMOVE (3) and also unknown
            // codes such as 9 delete the user given by userId.
            return mRepository.deleteUser(mLogin, mPass, userId, mSiteId)
                    .observeOn(mUiThread)
                    .subscribeOn(mExecutorThread);
        }
    }
}
