/*
 * Loads the openers list and runs assign, unassign and delete requests, passing results to the
 * attached TagsView. Each request reads the stored user, password and sub-admin site id, does
 * nothing when no credentials are set, and subscribes to a use case. Callbacks touch the view only
 * while it is attached. Moving an opener between users is an unassign followed by an assign posted
 * ONE_SEC later on the main looper. currentDeviceId and newUserIdAssign carry that pending assign
 * from one step to the next. Both subscriptions are disposed when the view detaches without a
 * retained instance.
 */
package com.welvalor.somfy.view.tags;

import android.os.Handler;
import android.os.Looper;

import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.response.OpenerListResponse;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class TagsPresenter extends MvpBasePresenter<TagsView> {

    private final OpenerListUsecase usecase;

    /**
     * Shared by assign, unassign and delete; each call sets its parameters right before execute(),
     * and openerSubscription holds only the latest request.
     */
    private final OpenerUsecase openerUsecase;

    private Disposable subscription;

    private Disposable openerSubscription;

    /**
     * Together with newUserIdAssign, describes an assign waiting to follow an unassign. The
     * follow-up runs only when both are non-null, and assignOpener(String,String) resets both to
     * null.
     */
    private String currentDeviceId=null;

    private String newUserIdAssign=null;


    @Inject
    public TagsPresenter(OpenerListUsecase usecase, OpenerUsecase openerUsecase) {
        this.usecase = usecase;
        this.openerUsecase = openerUsecase;
    }

    /**
     * Skips a subscription that is null or already disposed, so it may be called at any time.
     */
    public void unsubscribe(){
        if(subscription != null && !subscription.isDisposed())
            subscription.dispose();
        if(openerSubscription != null && !openerSubscription.isDisposed())
            openerSubscription.dispose();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance the presenter outlives the view, and pending results reach the
        // re-attached view; only a final detach cancels the work.
        if(!retainInstance)
            unsubscribe();
    }

    @Override
    public void attachView(TagsView view) {
        super.attachView(view);
    }

    public void loadOpeners(boolean pullToRefresh) {
        if(SomfyApp.getCredentials()!=null){
            usecase.setCredentials(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), SomfyApp.getSiteIdSubAdmin());
            // Cancels a list request that is still running, so an older response cannot overwrite
            // a newer one.
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            subscription = usecase.execute()
                    .subscribe(this::onOpenersListReceived, this::onOpenersListError);
        }
    }

    private void onOpenersListError(Throwable e) {
        if (isViewAttached()) {
            e.printStackTrace();
            getView().showContent();
            getView().showError(e, true);
        }
    }

    /**
     * A null opener list is shown as an empty list; otherwise the filtered list is passed as a raw
     * List to match setData's List<Tag>. Both branches then leave the loading state through
     * showContent().
     */
    private void onOpenersListReceived(OpenerListResponse openerListResponse) {
        if (isViewAttached()) {
            if(openerListResponse.getOPENER_LIST()!=null)
                getView().setData((java.util.List) openerListResponse.getFilterOpenersList());
            else
                getView().setData(new ArrayList<>());
            getView().showContent();
        }
    }

    /**
     * Entry point of the assign flow. Current "a", new "a": success is reported at once and no
     * request is sent. Current "a", new "b": the device is unassigned from "b", and "a" is stored
     * so the unassign callbacks assign it to "a" afterwards. New user null: the device is assigned
     * straight to "a".
     */
    public void assignOpener(String deviceId, String currentUserId, String newUserId){
        if(newUserId!=null && currentUserId.equals(newUserId))
            getView().keyringsAssigned(true, null);
        else {
            this.currentDeviceId = deviceId;
            if (newUserId != null) {
                unassignOpener(deviceId, newUserId);
                this.newUserIdAssign = currentUserId;
            } else
                assignOpener(deviceId, currentUserId);
        }
    }

    /**
     * The five null slots in the parameter call are left empty for an assign.
     */
    public void assignOpener(String deviceId, String userId) {
        if(SomfyApp.getCredentials()!=null){
            if(isViewAttached())
                getView().isLoadingEnabled(true);
            openerUsecase.setParametersAssignActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), deviceId, userId, null, null, null, null, null, OpenerUsecase.ACTION_ASSIGN, SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute()
                    .subscribe(this::onOpenerAssigned, this::onAssignError);
            // The pending-assign fields are reset once the assign is sent, so a delayed assign
            // runs once, and a later plain unassign reports its own result.
            currentDeviceId = null;
            newUserIdAssign = null;
        }
    }

    /**
     * Reports failure with a null message. Also reached when an unassign fails with no assign
     * pending.
     */
    private void onAssignError(Throwable e) {
        if(isViewAttached()){
            getView().keyringsAssigned(false, null);
            getView().isLoadingEnabled(false);
        }
    }

    /**
     * The response carries its own error flag: isErrors() makes the result a failure with
     * getError() as the message; otherwise success with an empty message.
     */
    private void onOpenerAssigned(Opener opener) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            boolean success = true;
            String errorMessage = "";
            if(opener.isErrors()) {
                success = false;
                errorMessage = opener.getError();
            }
            getView().keyringsAssigned(success, errorMessage);
        }
    }

    /**
     * Sends the same request as assignOpener(String,String) but with the unassign action. It
     * leaves the pending-assign fields alone so the callbacks can decide whether an assign
     * follows.
     */
    public void unassignOpener(String deviceId, String userId) {
        if(SomfyApp.getCredentials()!=null){
            if(isViewAttached())
                getView().isLoadingEnabled(true);
            openerUsecase.setParametersAssignActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), deviceId, userId, null, null, null, null, null, OpenerUsecase.ACTION_UNASSIGN, SomfyApp.getSiteIdSubAdmin());
            openerSubscription = openerUsecase.execute()
                    .subscribe(this::onOpenerUnassigned, this::onUnassignError);
        }
    }

    private void onUnassignError(Throwable e) {
        if(isViewAttached()){
            // Even after a failed unassign, a pending assign is still tried after ONE_SEC, and
            // loading stays on until it reports. The values are copied to finals because
            // assignOpener clears the fields.
            if(newUserIdAssign!=null && currentDeviceId!=null) {
                final String deviceId = currentDeviceId;
                final String userId = newUserIdAssign;
                new Handler(Looper.getMainLooper()).postDelayed(() -> assignOpener(deviceId, userId), SomfyApp.ONE_SEC);
            } else
                onAssignError(e);

        }
    }

    private void onOpenerUnassigned(Opener opener) {
        if (isViewAttached()) {
            // With an assign pending, the unassign result is not shown; the view hears only from
            // the later assign. Otherwise the result is reported the same way onOpenerAssigned
            // reports it.
            if(newUserIdAssign!=null && currentDeviceId!=null) {
                final String deviceId = currentDeviceId;
                final String userId = newUserIdAssign;
                new Handler(Looper.getMainLooper()).postDelayed(() -> assignOpener(deviceId, userId), SomfyApp.ONE_SEC);
            } else{
                getView().isLoadingEnabled(false);
                boolean success = true;
                String errorMessage = "";
                if(opener.isErrors()) {
                    success = false;
                    errorMessage = opener.getError();
                }
                getView().keyringsUnassigned(success, errorMessage);
            }
        }
    }

    public void deleteOpener(String openerId) {
        if(SomfyApp.getCredentials()!=null){
            if(isViewAttached())
                getView().isLoadingEnabled(true);
            // A delete needs only the credentials and the opener id, not the site id.
            openerUsecase.setParametersDeleteActions(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), openerId);
            openerSubscription = openerUsecase.execute()
                    .subscribe(this::onOpenerDeleted, this::onDeleteError);
        }
    }

    private void onDeleteError(Throwable e) {
        if(isViewAttached()) {
            getView().isLoadingEnabled(false);
            // Passes the throwable's message, which may be null.
            getView().tagDeleted(false, e.getMessage());
        }
    }

    private void onOpenerDeleted(Opener opener) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            boolean success = true;
            String errorMessage = "";
            if(opener.isErrors()) {
                success = false;
                errorMessage = opener.getError();
            }
            getView().tagDeleted(success, errorMessage);
        }
    }
}
