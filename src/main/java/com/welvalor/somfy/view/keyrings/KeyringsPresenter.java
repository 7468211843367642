/*
 * Connects the keyrings screen to six use cases. Every request is made only when
 * SomfyApp.getCredentials() is non-null: the method sets the use case's parameters, calls
 * execute(), subscribes, and keeps the Disposable in that use case's field. Every result and error
 * callback first checks isViewAttached, then turns the response into one KeyringsView callback;
 * lock and opener errors are turned into text with CodeMessage. Reassigning an opener takes two
 * steps. The old keyring is unassigned first, and the currentDeviceId and newUserIdAssign fields
 * let the unassign callbacks post the new assignment on the main looper after SomfyApp.ONE_SEC.
 */
package com.welvalor.somfy.view.keyrings;

import android.os.Handler;
import android.os.Looper;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.LockUsecase;
import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.UserListUsecase;
import com.welvalor.somfy.UserUsecase;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.OpenerListResponse;
import com.welvalor.somfy.entities.response.UserListResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KeyringsPresenter extends MvpBasePresenter<KeyringsView> {

    private final UserListUsecase keyringUsecase;
    private final OpenerUsecase openerUsecase;
    private final ActuatorUsecase actuatorUsecase;
    private final LockUsecase lockUsecase;
    private final OpenerListUsecase openerListUsecase;
    private final UserUsecase userUsecase;
    /**
     * There is one Disposable per use case. Each field holds only the latest subscription of its
     * use case, and that is the one unsubscribe disposes.
     */
    private Disposable keyringSubscription;
    private Disposable openerSubscription;
    private Disposable actuatorSubscription;
    private Disposable lockSubscription;
    private Disposable openerListSubscription;
    private Disposable userSubscription;
    /**
     * This is the state of a pending reassignment: currentDeviceId is the opener, and
     * newUserIdAssign is the keyring to assign once the old one is unassigned. When both are
     * non-null, a second step is due. Every assignment request resets both to null after
     * subscribing.
     */
    private String currentDeviceId = null;
    private String newUserIdAssign = null;


    @Inject
    public KeyringsPresenter(UserListUsecase keyringUsecase, OpenerUsecase openerUsecase, ActuatorUsecase actuatorUsecase, LockUsecase lockUsecase, OpenerListUsecase openerListUsecase, UserUsecase userUsecase) {
        this.keyringUsecase = keyringUsecase;
        this.openerUsecase = openerUsecase;
        this.actuatorUsecase = actuatorUsecase;
        this.lockUsecase = lockUsecase;
        this.openerListUsecase = openerListUsecase;
        this.userUsecase = userUsecase;
    }

    /**
     * Disposes each stored subscription that exists and is still active. A second call does
     * nothing more, because disposed subscriptions are skipped; the fields are not cleared.
     */
    public void unsubscribe(){
        if (keyringSubscription != null && !keyringSubscription.isDisposed()) {
            keyringSubscription.dispose();
        }
        if (openerSubscription != null && !openerSubscription.isDisposed()) {
            openerSubscription.dispose();
        }
        if (actuatorSubscription != null && !actuatorSubscription.isDisposed()) {
            actuatorSubscription.dispose();
        }
        if (lockSubscription != null && !lockSubscription.isDisposed()) {
            lockSubscription.dispose();
        }
        if (openerListSubscription != null && !openerListSubscription.isDisposed()) {
            openerListSubscription.dispose();
        }
        if (userSubscription != null && !userSubscription.isDisposed()) {
            userSubscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When retainInstance is true the presenter is kept, so running requests continue and
        // their results are dropped by the isViewAttached checks until a view attaches again.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    public void attachView(KeyringsView view) {
        super.attachView(view);
    }

    public void loadKeyrings(boolean pullToRefrsh) {

        // Without credentials, no request is made and the view gets no callback.
        if(SomfyApp.getCredentials()!=null) {

            // Passes the sub-admin site id as the third argument, whereas loadLocks passes null in
            // that position.
            keyringUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), SomfyApp.getSiteIdSubAdmin());

            // The earlier request is disposed first, so a reload made while one is in flight
            // delivers only the newest list.
            if (keyringSubscription != null && !keyringSubscription.isDisposed()) {
                keyringSubscription.dispose();
            }
            keyringSubscription = keyringUsecase.execute().subscribe(
                    this::onUserListReceived,
                    this::getUserListError
            );
        }
    }

    private void getUserListError(Throwable t) {
        if (isViewAttached()) {
            getView().showContent();
            getView().showError(t, true);
        }
    }

    private void onUserListReceived(UserListResponse response) {
        if (isViewAttached()) {

            // A response without a user list becomes an empty list, so setData never receives
            // null.
            if(response.getuSERLIST()!=null) {
                getView().setData(response.getuSERLIST());
            }else{
                getView().setData(new ArrayList<>());
            }
            getView().showContent();
        }
    }

    public void deleteKeyring(String userId, String siteId) {

        if(SomfyApp.getCredentials()!=null) {

            // getView() is used here without an isViewAttached check, so a view must be attached
            // when this is called.
            getView().isLoadingProgress(true);

            // Only the credentials, userId and siteId are filled in. siteId goes in the eighth
            // argument, the slot where editKeyring passes code, and ACTION_REMOVE selects the
            // operation.
            userUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), null, null, null, userId, null, siteId, null, null, UserUsecase.ACTION_REMOVE);

            userSubscription = userUsecase.execute().subscribe(
                    this::onUserDelete,
                    this::onUserDeleteError
            );
        }
    }

    private void onUserDeleteError(Throwable throwable) {
        if(isViewAttached()){
            getView().isLoadingProgress(false);
            getView().onKeyringDelete(false, null);
        }
    }

    private void onUserDelete(User user) {
        if(isViewAttached()){
            getView().isLoadingProgress(false);
            // A reply that arrives but carries errors passes the server error through. A transport
            // failure, handled by onUserDeleteError, reports null instead.
            if(user.isErrors()) {
                getView().onKeyringDelete(false, user.getError());
            }else{
                getView().onKeyringDelete(true, null);
            }
        }
    }

    public void editKeyring(String userId, String name, String phone, Integer status, Integer mode, String code, Integer level) {

        if(SomfyApp.getCredentials()!=null) {

            getView().isLoadingProgress(true);

            // The argument order is name, phone, status, userId, mode, code, level, then null
            // before the edit action. The Integer parameters may be null and are forwarded as
            // given.
            userUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), name, phone, status, userId, mode, code, level, null, UserUsecase.ACTION_EDIT);

            userSubscription = userUsecase.execute().subscribe(
                    this::onUserEdited,
                    this::onUserEditedError
            );
        }
    }

    private void onUserEditedError(Throwable throwable) {
        if(isViewAttached()){
            getView().isLoadingProgress(false);
            getView().onKeyringEdited(false, null);
        }
    }

    private void onUserEdited(User user) {
        if(isViewAttached()){
            getView().isLoadingProgress(false);
            if(user.isErrors()) {
                getView().onKeyringEdited(false, user.getError());
            }else{
                getView().onKeyringEdited(true, null);
            }
        }
    }

    public void loadLocks() {

        if(SomfyApp.getCredentials()!=null) {

            // The third argument is null here, unlike the keyring and opener lists, which pass the
            // sub-admin site id.
            lockUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), null);

            if (lockSubscription != null && !lockSubscription.isDisposed()) {
                lockSubscription.dispose();
            }
            lockSubscription = lockUsecase.execute().subscribe(
                            this::onActuatorsListReceived,
                            this::getLocksError
            );
        }
    }

    /**
     * A failed request reports (null, false), the same as an error reply, so the view receives
     * identical callbacks for both.
     */
    private void getLocksError(Throwable t) {
        if (isViewAttached()) {
            getView().locksDidGet(null, false);
        }
    }

    private void onActuatorsListReceived(ActuatorsListResponse response) {
        if (isViewAttached()) {
            // On success, the admin actuator list is passed as returned, with done true.
            if (!response.isErrors()) {

                List<SiteDoor> listNew = response.getActuatorListAdmin();
                getView().locksDidGet(listNew, true);

            } else {
                getView().locksDidGet(null, false);
            }
        }
    }

    /**
     * Chooses one of three request shapes on the same actuatorUsecase, then executes it once. The
     * progress indicator is turned on only when a view is attached.
     */
    public void assignActuator(String actuatorId, String assignDeviceId, KeyringTimingDataView timingObj, String siteId) {

        if(SomfyApp.getCredentials()!=null) {
            if(isViewAttached()) {
                getView().isLoadingProgress(true);
            }

            // Timing applies only when timingObj is present and its status is 1. A null timingObj,
            // or any other status such as 0, falls through to the plain assign below.
            if(timingObj!=null && timingObj.getTimingStatus()==1){

                // Shifting mode sends seven from/duration pairs, indices 0 to 6, in order;
                // otherwise on/off dates with hour and minute strings are sent. For example,
                // status 1 with shifting false takes the on/off branch.
                if(timingObj.getTimingUseShifting()){

                    actuatorUsecase.setParametersAssignUnassignTimingShifting(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId, assignDeviceId,

                            timingObj.getFrom0(),
                            timingObj.getDuration0(),
                            timingObj.getFrom1(),
                            timingObj.getDuration1(),
                            timingObj.getFrom2(),
                            timingObj.getDuration2(),
                            timingObj.getFrom3(),
                            timingObj.getDuration3(),
                            timingObj.getFrom4(),
                            timingObj.getDuration4(),
                            timingObj.getFrom5(),
                            timingObj.getDuration5(),
                            timingObj.getFrom6(),
                            timingObj.getDuration6(),
                            siteId,
                            ActuatorUsecase.ACTION_ASSIGN);

                }else{

                        actuatorUsecase.setParametersAssignUnassignTimingOnOff(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId, assignDeviceId,
                                timingObj.getTimingOnDate(),
                                timingObj.getTimingOffDate(),
                                timingObj.getTimingOnHourString(),
                                timingObj.getTimingOffHourString(),
                                timingObj.getTimingOnMinuteString(),
                                timingObj.getTimingOffMinuteString(),
                                siteId,
                                ActuatorUsecase.ACTION_ASSIGN);
                }

            }else{

                actuatorUsecase.setParametersAssignUnassign(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId, assignDeviceId, siteId, ActuatorUsecase.ACTION_ASSIGN);

            }

            actuatorSubscription = actuatorUsecase.execute().subscribe(
                    this::onActuatorAssigned,
                    this::onAssignActuatorError
            );
        }
    }

    public void unassignActuator(String actuatorId, String assignDeviceId, String siteId) {

        if(SomfyApp.getCredentials()!=null) {
            if(isViewAttached()) {
                getView().isLoadingProgress(true);
            }

            actuatorUsecase.setParametersAssignUnassign(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), actuatorId, assignDeviceId, siteId, ActuatorUsecase.ACTION_UNASSIGN);

            // Unassign shares its error handler with assign, so a failure of either shows the
            // throwable and hides progress in the same way.
            actuatorSubscription = actuatorUsecase.execute().subscribe(
                    this::onActuatorUnassigned,
                    this::onAssignActuatorError
            );
        }
    }

    private void onAssignActuatorError(Throwable t) {
        if (isViewAttached()) {
            getView().showError(t, true);
            getView().isLoadingProgress(false);
        }
    }

    private void onActuatorAssigned(ActuatorGeneralResponse response) {
        if (isViewAttached()) {
            getView().isLoadingProgress(false);

            // On errors, done is false and the code is translated by CodeMessage. On success, done
            // stays true and the server's info message is passed on.
            String msg = "";
            boolean done = true;
            if (response.isErrors()) {
                done = false;
                msg = CodeMessage.getMessage(response.getError());
            } else {
                msg = response.getInfoMsg();
            }

            getView().lockIsAssigned(done, msg);
        }
    }

    /**
     * Mirrors onActuatorAssigned but reports through lockIsUnassigned.
     */
    private void onActuatorUnassigned(ActuatorGeneralResponse response) {
        if (isViewAttached()) {
            getView().isLoadingProgress(false);

            String msg = "";
            boolean done = true;
            if (response.isErrors()) {
                done = false;
                msg = CodeMessage.getMessage(response.getError());
            } else {
                msg = response.getInfoMsg();
            }

            getView().lockIsUnassigned(done, msg);
        }
    }

    public void loadOpeners() {

        if(SomfyApp.getCredentials()!=null) {
            if (isViewAttached()) {
                getView().isLoadingProgress(true);
            }

            // Uses the sub-admin site id, as loadKeyrings does.
            openerListUsecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), SomfyApp.getSiteIdSubAdmin());

            openerListSubscription = openerListUsecase.execute().subscribe(
                    this::onOpenersListReceived,
                    this::onOpenersListError
            );
        }
    }

    /**
     * A failed load only hides progress; the view gets no list callback.
     */
    private void onOpenersListError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingProgress(false);
        }
    }

    private void onOpenersListReceived(OpenerListResponse response) {
        if (isViewAttached()) {
            getView().isLoadingProgress(false);

            // A missing OPENER_LIST is reported as (null, false), but an empty list still counts
            // as done.
            if(response.getOPENER_LIST()!=null) {
                getView().openersDidGet(response.getOPENER_LIST(), true);
            }else{
                getView().openersDidGet(null, false);
            }
        }
    }

    /**
     * Assigns a keyring to an opener that may already hold oldKeyringId. If it is the same
     * keyring, nothing is sent. If an old keyring exists, it is unassigned first and the
     * assignment is chained. Otherwise the keyring is assigned directly.
     */
    public void assignOpener(String opener, String keyring, String oldKeyringId) {

        // For example, keyring "K1" with oldKeyringId "K1" reports done with a null message and
        // null opener, and no request is made. getView() is used without an attachment check.
        if(oldKeyringId!=null && keyring.equals(oldKeyringId)){

            //No hacer nada porque ya esta asignado este keyring a EL opener

            getView().keyringsIsAssigned(true, null, null);

        }else{
            // Recorded before unassignOpener is called, so the unassign callbacks can find the
            // opener.
            currentDeviceId = opener;

            if(oldKeyringId!=null){

                unassignOpener(opener, oldKeyringId);
                // Set right after the unassign request is subscribed. Together with
                // currentDeviceId, it makes the unassign callbacks carry out the assignment.
                newUserIdAssign = keyring;

            }else{
                assignOpener(opener, keyring);
            }
        }
    }

    /**
     * Assigns the keyring to the opener directly. It also runs as the delayed second step of a
     * reassignment.
     */
    public void assignOpener(String opener, String keyring) {

        if(SomfyApp.getCredentials()!=null) {

            if (isViewAttached()) {
                // Opener flows toggle isLoadingEnabled, while user and lock flows toggle
                // isLoadingProgress.
                getView().isLoadingEnabled(true);
            }
            openerUsecase.setParametersAssignActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), opener, keyring, null, null, null, null, null, OpenerUsecase.ACTION_ASSIGN, SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(
                    this::onOpenerAssigned,
                    this::onAssignError
            );

            // Clearing the pair after subscribing ends any pending reassignment. An unassign
            // result that arrives after this point takes the else branch of its callback.
            this.currentDeviceId = null;
            this.newUserIdAssign = null;
        }
    }

    /**
     * Registers a new mobile device by mobileCC and mobile. No opener id is sent, and userId
     * goes where assignOpener passes the keyring.
     */
    public void assignOpenerMobile(String mobile, String mobileCC, String userId) {

        if(SomfyApp.getCredentials()!=null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }
            openerUsecase.setParametersAssignActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), null, userId, null, mobileCC, mobile, 6, null, OpenerUsecase.ACTION_ASSIGN, SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(
                    this::onOpenerAssigned,
                    this::onAssignError
            );

            this.currentDeviceId = null;
            this.newUserIdAssign = null;
        }
    }

    /**
     * Same request shape as assignOpenerMobile, with the email in place of mobileCC and mobile.
     */
    public void assignOpenerEmail(String email, String userId) {

        if(SomfyApp.getCredentials()!=null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }
            openerUsecase.setParametersAssignActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), null, userId, email, null, null, 6, null, OpenerUsecase.ACTION_ASSIGN, SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(
                    this::onOpenerAssigned,
                    this::onAssignError
            );

            this.currentDeviceId = null;
            this.newUserIdAssign = null;
        }
    }

    /**
     * No opener id is sent. The keypad code goes in the keyring slot, with 8 and 5 in the two
     * slots where the mobile and email variants pass 6 and null.
     */
    public void assignOpenerKeypadCode(String keypadCode){
        if(SomfyApp.getCredentials()!=null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }
            openerUsecase.setParametersAssignActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), null, keypadCode, null, null, null, 8, 5, OpenerUsecase.ACTION_ASSIGN, SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(
                    this::onOpenerAssigned,
                    this::onAssignError
            );

            this.currentDeviceId = null;
            this.newUserIdAssign = null;
        }
    }

    /**
     * Shared by all four assign variants, and by onUnassignError when no reassignment is pending.
     */
    private void onAssignError(Throwable t) {
        if (isViewAttached()) {
            getView().showError(t, true);
            getView().isLoadingEnabled(false);
        }
    }

    private void onOpenerAssigned(Opener opener) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);

            // msg stays empty on success, and the returned opener is passed to the view in both
            // cases.
            String msg = "";
            boolean done = true;
            if (opener.isErrors()) {
                done = false;
                msg = CodeMessage.getMessage(opener.getError());
            }

            getView().keyringsIsAssigned(done, msg, opener);
        }
    }

    /**
     * Called only from the three-argument assignOpener. Its callbacks decide whether to continue
     * with the assignment.
     */
    private void unassignOpener(String opener, String keyring) {

        if(SomfyApp.getCredentials()!=null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }
            openerUsecase.setParametersAssignActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), opener, keyring, null, null, null, null, null, OpenerUsecase.ACTION_UNASSIGN, SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(
                    this::onOpenerUnassigned,
                    this::onUnassignError
            );
        }
    }

    private void onUnassignError(Throwable t) {
        if(isViewAttached()) {

            // With a pending pair, the assignment still goes ahead after the delay even though the
            // unassign failed. Without one, the failure is reported like an assign error.
            if (newUserIdAssign != null && currentDeviceId != null) {

                // The ids are taken when the call is posted, so a call in between that changes or
                // clears the fields does not change what gets assigned 1000 ms later.
                final String deviceId = currentDeviceId;
                final String userId = newUserIdAssign;
                new Handler(Looper.getMainLooper()).postDelayed(() -> assignOpener(deviceId, userId), SomfyApp.ONE_SEC);

            } else {

                onAssignError(t);

            }
        }
    }

    private void onOpenerUnassigned(Opener opener) {
        if (isViewAttached()) {

            // Same one-second delayed assignment as the error path, taking the ids when it is
            // posted.
            if (newUserIdAssign != null && currentDeviceId != null) {

                final String deviceId = currentDeviceId;
                final String userId = newUserIdAssign;
                new Handler(Looper.getMainLooper()).postDelayed(() -> assignOpener(deviceId, userId), SomfyApp.ONE_SEC);

            } else {

                // With no pending pair, the view is told the assignment failed with a fixed
                // message, and the opener from the unassign reply is passed along.
                getView().isLoadingEnabled(false);
                getView().keyringsIsAssigned(false, "Error al asignar tag", opener);

            }

        }
    }
}
