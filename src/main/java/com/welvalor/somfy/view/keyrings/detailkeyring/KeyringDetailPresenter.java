/*
 * Drives a KeyringDetailView through four use cases. Each public action checks the SomfyApp
 * credentials, sets parameters on a use case, executes it and subscribes. It turns the view's
 * loading indicator on at the start and off in the result callbacks. Actuator changes run as a
 * sequential chain: updateActuators stores the locks, and nextOperation sends one assign or
 * unassign per dirty lock, with each result callback moving on to the next. Opener deletions share
 * one pair of callbacks, and deleteOpenerSmartphone decides which view method receives the result.
 * A non-retained detach disposes every subscription.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.UserUsecase;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.OpenerListResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.keyrings.KeyringTimingDataView;
import com.welvalor.somfy.view.locks.LockDataView;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class KeyringDetailPresenter extends MvpBasePresenter<KeyringDetailView> {

    private final ActuatorUsecase actuatorUsecase;
    private final OpenerUsecase openerUsecase;
    private final OpenerListUsecase openerListUsecase;
    private final UserUsecase userUsecase;
    /**
     * Each field holds the latest subscription of its use case. A new request reassigns the field,
     * and unsubscribe() disposes whichever ones are still live.
     */
    private Disposable actuatorSubscription;
    private Disposable openerSubscription;
    private Disposable openerListSubscription;
    private Disposable  userSubscription;
    /**
     * currentUserId, timing and locks are written only by updateActuators and read while the
     * actuator chain runs.
     */
    private String currentUserId = null;
    private KeyringTimingDataView timing;
    private ArrayList<LockDataView> locks;
    /**
     * -1 means no lock has been visited yet. nextOperation increments before reading, so the first
     * lock checked is index 0.
     */
    private int currentIndexLock = -1;
    /**
     * Set by deleteSmartphoneAccess (true) or deleteKeypadCode (false) just before the request,
     * and read by the deletion callbacks to pick the view method.
     */
    private boolean deleteOpenerSmartphone = false;

    @Inject
    public KeyringDetailPresenter(ActuatorUsecase actuatorUsecase,
                                  OpenerUsecase openerUsecase,
                                  OpenerListUsecase openerListUsecase,
                                  UserUsecase userUsecase){
        this.actuatorUsecase = actuatorUsecase;
        this.openerUsecase = openerUsecase;
        this.openerListUsecase = openerListUsecase;
        this.userUsecase = userUsecase;
    }

    /**
     * Skips null or already disposed subscriptions, so a repeated call disposes nothing further.
     */
    public void unsubscribe(){
        if(actuatorSubscription != null && !actuatorSubscription.isDisposed()){
            actuatorSubscription.dispose();
        }
        if(openerSubscription != null && !openerSubscription.isDisposed()){
            openerSubscription.dispose();
        }
        if(openerListSubscription != null && !openerListSubscription.isDisposed()){
            openerListSubscription.dispose();
        }
        if(userSubscription != null && !userSubscription.isDisposed()){
            userSubscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // On a retained detach the requests keep running. Their callbacks check isViewAttached
        // before touching the view, so results that arrive while detached are dropped.
        if(!retainInstance){
            unsubscribe();
        }
    }

    @Override
    public void attachView(KeyringDetailView view) {
        super.attachView(view);
    }

    /**
     * The list is held by reference, and its items are updated as requests succeed. The same list
     * is handed back through onLocksUpdated. Example: [A dirty and available, B clean, C dirty and
     * unavailable] gives assign A, then after its callback B is skipped, then unassign C, then the
     * index reaches 3 and the view gets the list.
     */
    public void updateActuators(ArrayList<LockDataView> dataViews, String userId, KeyringTimingDataView timingData){
        currentIndexLock = -1;
        currentUserId = userId;
        timing = timingData;
        locks = dataViews;
        // Passing success=true with no error starts the walk as if a previous step had succeeded.
        nextOperation(true, null);
    }

    private void nextOperation(boolean success, String error){
        currentIndexLock++;
        if(success){
            // An empty list, or an index past the end, ends the chain. The view is told only if it
            // is still attached.
            if(locks.size() > 0 && currentIndexLock < locks.size()){
                LockDataView lockDataView = locks.get(currentIndexLock);
                if(lockDataView.isDirtyAssign()){
                    if(lockDataView.isAvailableCurrentUser()){
                        assignActuator(lockDataView.getLockId(), currentUserId);
                    }else{
                        unassignActuator(lockDataView.getLockId(), currentUserId);
                    }
                }else{
                    // Clean locks are skipped by recursion without any request, so a run of clean
                    // locks adds one stack frame each.
                    nextOperation(true, null);
                }
            }else if(isViewAttached()){
                getView().isLoadingEnabled(false);
                getView().onLocksUpdated(locks);
            }
        }else{
            if(isViewAttached()){
                // The message can be null when it comes from a Throwable without one; then only
                // the loading indicator is turned off.
                if(error != null){
                    getView().showAlert("Error", error);
                }
                getView().isLoadingEnabled(false);
            }
        }
    }

    private void assignActuator(String lockId, String userId){
        Log.i("KeyringDetailPresenter", "Assign to "+ lockId);
        // Without credentials nothing is sent, and since no callback runs, nextOperation is not
        // called again for this chain.
        if(SomfyApp.getCredentials() != null){
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
            }

            // A timing status of 1 picks one of the two timed variants based on getTimingUseOnOff.
            // Any other status sends a plain assign.
            if(timing.getTimingStatus() == 1){
                if(timing.getTimingUseOnOff()){
                    actuatorUsecase.setParametersAssignUnassignTimingOnOff(
                            SomfyApp.getCredentials().getUser(),
                            SomfyApp.getCredentials().getPass(),
                            lockId,
                            userId,
                            timing.getTimingOnDate(),
                            timing.getTimingOffDate(),
                            timing.getTimingOnHourString(),
                            timing.getTimingOffHourString(),
                            timing.getTimingOnMinuteString(),
                            timing.getTimingOffMinuteString(),
                            SomfyApp.getSiteIdSubAdmin(),
                            ActuatorUsecase.ACTION_ASSIGN);
                }else{
                    // Sends seven from/duration pairs, indexes 0 to 6, instead of the on/off dates
                    // and times.
                    actuatorUsecase.setParametersAssignUnassignTimingShifting(
                            SomfyApp.getCredentials().getUser(),
                            SomfyApp.getCredentials().getPass(),
                            lockId,
                            userId,
                            timing.getFrom0(), timing.getDuration0(),
                            timing.getFrom1(), timing.getDuration1(),
                            timing.getFrom2(), timing.getDuration2(),
                            timing.getFrom3(), timing.getDuration3(),
                            timing.getFrom4(), timing.getDuration4(),
                            timing.getFrom5(), timing.getDuration5(),
                            timing.getFrom6(), timing.getDuration6(),
                            SomfyApp.getSiteIdSubAdmin(),
                            ActuatorUsecase.ACTION_ASSIGN);
                }
            }else{
                actuatorUsecase.setParametersAssignUnassign(
                        SomfyApp.getCredentials().getUser(),
                        SomfyApp.getCredentials().getPass(),
                        lockId,
                        userId,
                        SomfyApp.getSiteIdSubAdmin(),
                        ActuatorUsecase.ACTION_ASSIGN);
            }
            // execute() uses the parameters set just above, so setting them must come first. The
            // field is reassigned for every lock in the chain.
            actuatorSubscription = actuatorUsecase.execute().subscribe(this::onActuatorAssigned, this::onAssignActuatorError);
        }
    }

    private void unassignActuator(String lockId, String userId){
        Log.i("KeyringDetailPresenter", "Unassign to "+ lockId);
        if(SomfyApp.getCredentials() != null){
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
            }
            // Unassigning always uses the untimed parameter set; timing is not read here.
            actuatorUsecase.setParametersAssignUnassign(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    lockId,
                    userId,
                    SomfyApp.getSiteIdSubAdmin(),
                    ActuatorUsecase.ACTION_UNASSIGN);
            actuatorSubscription = actuatorUsecase.execute().subscribe(this::onActuatorUnassigned, this::onAssignActuatorError);
        }
    }

    /**
     * Any stream error ends the chain with the throwable's message as the alert text.
     */
    private void onAssignActuatorError(Throwable throwable){
        nextOperation(false, throwable.getMessage());
    }

    /**
     * currentIndexLock still points at the lock that sent this request, because nextOperation
     * advances only after the callback. The lock is marked assigned and clean even when the
     * response reports errors, and in that case the chain then stops with an alert. If the view is
     * detached, nothing is updated and the chain stops here.
     */
    private void onActuatorAssigned(ActuatorGeneralResponse actuatorGeneralResponse) {
        if(isViewAttached()){
            boolean success = true;
            String error = "";

            if(actuatorGeneralResponse.isErrors()) {
                error = CodeMessage.getMessage(actuatorGeneralResponse.getError());
                success = false;
            } else {
                // On success the info message is stored, but nextOperation only shows the error
                // text on the failure path.
                error = actuatorGeneralResponse.getInfoMsg();
            }
            LockDataView lockDataView = locks.get(currentIndexLock);
            lockDataView.updateAvailableCurrentUser(true);
            lockDataView.setDirtyAssign(false);

            nextOperation(success, error);
        }
    }

    /**
     * Mirrors onActuatorAssigned but marks the lock as not available to the user.
     */
    private void onActuatorUnassigned(ActuatorGeneralResponse actuatorGeneralResponse) {
        if(isViewAttached()){
            boolean success = true;
            String error = "";

            if(actuatorGeneralResponse.isErrors()) {
                error = CodeMessage.getMessage(actuatorGeneralResponse.getError());
                success = false;
            } else {
                error = actuatorGeneralResponse.getInfoMsg();
            }

            LockDataView lockDataView = locks.get(currentIndexLock);
            lockDataView.updateAvailableCurrentUser(false);
            lockDataView.setDirtyAssign(false);

            nextOperation(success, error);
        }
    }

    /**
     * Only the opener id, user id, action and site id are filled; the remaining five slots are
     * null.
     */
    public void unassignOpener(String openerId, String userId){
        if(SomfyApp.getCredentials() != null){
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
            }
            openerUsecase.setParametersAssignActions(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    openerId,
                    userId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    OpenerUsecase.ACTION_UNASSIGN,
                    SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(this::onOpenerUnassigned, this::onUnassignError);
        }
    }

    private void onUnassignError(Throwable throwable){
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            // The error path reports failure with a null opener, so the view must not read it
            // here.
            getView().onOpenerUnassigned(false, throwable.getMessage(), null);
        }
    }

    private void onOpenerUnassigned(Opener opener) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);

            boolean success;
            String error = "";
            if(opener.isErrors()){
                success = false;
                // The raw error string is passed on, unlike onOpenerAssigned, which maps it
                // through CodeMessage.
                error = opener.getError();
            }else{
                success = true;
            }
            getView().onOpenerUnassigned(success, error, opener);
        }
    }

    /**
     * No opener id is sent. The country code and number go in their own slots, with 6 in the slot
     * after them, the same value assignOpenerEmail uses.
     */
    public void assignOpenerMobile(String mobile, String mobileCC, String userId){
        if(SomfyApp.getCredentials() != null){
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
            }

            openerUsecase.setParametersAssignActions(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    null,
                    userId,
                    null,
                    mobileCC,
                    mobile,
                    6,
                    null,
                    OpenerUsecase.ACTION_ASSIGN,
                    SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(this::onOpenerAssigned, this::onAssignError);
        }
    }

    public void assignOpenerEmail(String email, String userId){
        if(SomfyApp.getCredentials() != null){
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
            }

            openerUsecase.setParametersAssignActions(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    null,
                    userId,
                    email,
                    null,
                    null,
                    6,
                    null,
                    OpenerUsecase.ACTION_ASSIGN,
                    SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(this::onOpenerAssigned, this::onAssignError);
        }
    }

    /**
     * The code goes in the second identifier slot, where the other assign methods put userId, with
     * 8 and 5 in the two slots after the contact fields.
     */
    public void assignOpenerKeypadCode(String keypanCode) {
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }

            openerUsecase.setParametersAssignActions(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    null,
                    keypanCode,
                    null,
                    null,
                    null,
                    8,
                    5,
                    OpenerUsecase.ACTION_ASSIGN,
                    SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(this::onOpenerAssigned, this::onAssignError);
        }
    }

    /**
     * Assigns an existing opener by id, with all contact and type slots null.
     */
    public void assignOpener(String openerId, String userId){
        if(SomfyApp.getCredentials() != null){
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
            }

            openerUsecase.setParametersAssignActions(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    openerId,
                    userId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    OpenerUsecase.ACTION_ASSIGN,
                    SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute().subscribe(this::onOpenerAssigned, this::onAssignError);
        }
    }

    /**
     * All four assign methods share this callback and onOpenerAssigned, so the view gets the same
     * call whichever assign produced the result.
     */
    private void onAssignError(Throwable throwable){
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().onOpenerAssigned(false, throwable.getMessage(), null);
        }
    }

    private void onOpenerAssigned(Opener opener) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);

            boolean success;
            String error = "";
            if(opener.isErrors()){
                success = false;
                error = CodeMessage.getMessage(opener.getError());
            }else{
                success = true;
            }
            getView().onOpenerAssigned(success, error, opener);
        }
    }

    public void loadOpeners(){
        if(SomfyApp.getCredentials() != null){
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
            }
            openerListUsecase.setCredentials(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    SomfyApp.getSiteIdSubAdmin());
            openerListSubscription = openerListUsecase.execute().subscribe(this::onOpenersListReceived, this::onOpenersListError);
        }
    }

    /**
     * A failed load only turns the loading indicator off; the view gets no openersDidGet call.
     */
    private void onOpenersListError(Throwable throwable){
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
        }
    }

    private void onOpenersListReceived(OpenerListResponse openerListResponse) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            // A null list is reported as failure with null, while an empty list counts as success.
            if(openerListResponse.getOPENER_LIST() != null){
                getView().openersDidGet(openerListResponse.getOPENER_LIST(), true);
            }else{
                getView().openersDidGet(null, false);
            }
        }
    }

    /**
     * The flag is set before the request so that the shared deletion callbacks report through
     * onSmartPhoneAccessDeleted.
     */
    public void deleteSmartphoneAccess(String openerId, String userId) {
        deleteOpenerSmartphone = true;
        deleteOpener(openerId, userId);
    }

    public void deleteKeypadCode(String openerId, String userId) {
        deleteOpenerSmartphone = false;
        deleteOpener(openerId, userId);
    }

    /**
     * Arguments map into setParameters in this order: firstname, null, site_id, user_id_sub_admin,
     * profile, login, admin_level, time_zone.
     */
    public void editKeyring(String user_id_sub_admin,
                            String login,
                            String firstname,
                            Integer site_id,
                            Integer profile,
                            Integer admin_level,
                            Integer time_zone) {

        if (SomfyApp.getCredentials() != null) {
            getView().isLoadingEnabled(true);

            userUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(),
                    firstname, null, site_id, user_id_sub_admin, profile, login, admin_level, time_zone, UserUsecase.ACTION_EDIT);

            // user_id_sub_admin must be non-null. Example: if it equals the logged-in user's id
            // and admin_level is 2, the result goes to onKeyringAdminEdit. With admin_level null,
            // or with another user's id, it goes to onKeyringEdit.
            if(user_id_sub_admin.equals(SomfyApp.getCredentials().getUserId()) && admin_level != null) {
                userSubscription = userUsecase.execute().subscribe(this::onKeyringAdminEdited, this::onEditKeyringError);
            } else {
                userSubscription = userUsecase.execute().subscribe(this::onKeyringEdited, this::onEditKeyringError);
            }
        }
    }

    private void onEditKeyringError(Throwable throwable) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().onKeyringEdit(false, throwable.getMessage());
        }
    }

    private void onKeyringEdited(User user) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);

            boolean success;
            String error = "";
            if(user.isErrors()){
                success = false;
                error = user.getError();
            }else{
                success = true;
            }

            // onKeyringEdit receives the returned first name as its second argument whether or not
            // the response had errors.
            String newName =  user.getFIRSTNAME();
            getView().onKeyringEdit(success, newName);
        }
    }

    private void onKeyringAdminEdited(User user) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);

            boolean success;
            String error = "";
            if(user.isErrors()){
                success = false;
                error = user.getError();
            }else{
                success = true;
            }
            // Unlike onKeyringEdited, this callback passes the error text, which is empty on
            // success.
            getView().onKeyringAdminEdit(success, error);
        }
    }

    public void deleteKeyring(String userId, String siteId) {
        if (SomfyApp.getCredentials() != null) {
            getView().isLoadingEnabled(true);

            // Removal sends only the userId, the siteId and the action; all other fields are null.
            userUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(),
                    null, null, null, userId, null, siteId, null, null, UserUsecase.ACTION_REMOVE);

            // siteId is passed in the slot that editKeyring fills with login.
            userSubscription = userUsecase.execute().subscribe(this::onKeyringDeleted, this::onDeleteKeyringError);
        }
    }

    private void onDeleteKeyringError(Throwable throwable) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().onKeyringDelete(false, throwable.getMessage());
        }
    }

    private void onKeyringDeleted(User user) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);

            boolean success;
            String error = "";
            if(user.isErrors()){
                success = false;
                error = user.getError();
            }else{
                success = true;
            }

            getView().onKeyringDelete(success, error);
        }
    }

    /**
     * Only the credentials and opener id are sent; no site id or user id reaches the use case.
     */
    private void deleteOpener(String openerId, String userId) {
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }
            openerUsecase.setParametersDeleteActions(
                    SomfyApp.getCredentials().getUser(),
                    SomfyApp.getCredentials().getPass(),
                    openerId);
            openerSubscription = openerUsecase.execute().subscribe(this::onOpenerDeleted, this::onDeleteOpenersError);
        }
    }

    private void onDeleteOpenersError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            if(deleteOpenerSmartphone) {
                getView().onSmartPhoneAccessDeleted(false, throwable.getMessage());
            } else {
                getView().onKeypadCodeDeleted(false, throwable.getMessage());
            }
            // Reset after each result. Both public delete methods set the flag again before the
            // next request.
            deleteOpenerSmartphone = false;
        }
    }

    private void onOpenerDeleted(Opener opener) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);

            boolean success = true;
            String error = "";
            if(opener.isErrors()){
                success = false;
                // The raw error string is passed unmapped, as in onOpenerUnassigned.
                error = opener.getError();
            }
            if(deleteOpenerSmartphone) {
                getView().onSmartPhoneAccessDeleted(success, error);
            } else {
                getView().onKeypadCodeDeleted(success, error);
            }
            deleteOpenerSmartphone = false;
        }
    }

}
