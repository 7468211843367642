/*
 * Drives the alert screen's server requests and reports failures to the view through showError. An
 * alarm removal is sent once and its result is not shown. Securing a lock stores a gateway action
 * and, if that is accepted, polls the action's state on a main-thread handler until it finishes,
 * fails or reaches the retry limit; the counter and the current lock are shared across these
 * callbacks. Triggering the alarm is a single request. Detaching for good disposes the latest
 * subscription, drops pending polls and resets the counter.
 */
package com.welvalor.somfy.view.alert;

import android.os.Handler;
import android.os.Looper;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.ProtectUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.view.locks.LockDataView;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Sends alarm removal, secure-lock and protect-trigger requests for the alert screen. The last two
 * share one subscription field, so each new request replaces the handle of the previous one.
 */
public class AlertPresenter extends MvpBasePresenter<AlertView> {

    /**
     * The number of follow-up polls allowed after the first one: onSecureLock posts poll one, and
     * each still-pending answer posts another while the counter is below 4, so at most five polls
     * run before an error is shown.
     */
    private static final int MAX_RETRY_GATEWAY_ACTION = 4;

    private Disposable subscription;

    ActuatorUsecase usecase;

    GatewayActionUsecase gatewayActionUsecase;

    ProtectUsecase protectUsecase;

    /**
     * Reset to 0 whenever polling ends, whether by finishing, failing, an error or a permanent
     * detach.
     */
    private int retryGatewayAction = 0;

    /**
     * Set by secureLock and read by the delayed polls to get the lock id.
     */
    private LockDataView currentDoor;

    /**
     * Bound to the main looper, so delayed polls run on the main thread and can all be removed in
     * detachView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    public AlertPresenter(ActuatorUsecase usecase, GatewayActionUsecase gatewayActionUsecase, ProtectUsecase protectUsecase) {
        this.usecase = usecase;
        this.gatewayActionUsecase = gatewayActionUsecase;
        this.protectUsecase = protectUsecase;
    }

    /**
     * Only the most recent secure, poll or trigger request is cancelled, since each one overwrites
     * subscription.
     */
    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With a retained instance, pending polls and the counter are kept, so polling goes on
        // while the instance lives.
        if (!retainInstance) {
            unsubscribe();
            handler.removeCallbacksAndMessages(null);
            retryGatewayAction = 0;
        }
    }

    /**
     * Remove alarm
     */
    public void removeAlarm(String lockName, String groupName, String timezone, String serial, String lockId, Integer type) {

        if (SomfyApp.getCredentials() == null) {
            return;
        }

        // Parameters are set on every call, whether or not a view is attached, so execute() below
        // always uses this call's values.
        usecase.setParametersRemoveAlarm(SomfyApp.getCredentials().getUser(),
                SomfyApp.getCredentials().getPass(), lockName,
                groupName, timezone, serial, lockId, type, ActuatorUsecase.ACTION_REMOVE_ALARM);

        // Not kept in subscription: the screen closes right after asking, and its detach must not
        // cancel the removal.
        usecase.execute()
                .subscribe(this::onEditReceived, this::onEditError);
    }

    private void onEditError(Throwable throwable) {
        if (isViewAttached()) {

        }
    }

    private void onEditReceived(ActuatorGeneralResponse actuatorGeneralResponse) {

        String message = CodeMessage.getMessage(actuatorGeneralResponse.getError());

        if (isViewAttached()) {

        }

    }

    /**
     * currentDoor is stored before the credentials check, so it changes even when no request is
     * sent.
     */
    public void secureLock(LockDataView mLock) {
        currentDoor = mLock;
        if (SomfyApp.getCredentials() == null) {
            return;
        }

        // Asks the gateway to store action 2 for this lock, with no action uid yet.
        gatewayActionUsecase.setAction(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(),
                currentDoor.getLockId(), 2, null, GatewayActionUsecase.ACTION_STORE_ACTION);
        subscription = gatewayActionUsecase.execute()
                .subscribe(this::onSecureLock, this::onSecureLockError);
    }

    private void onSecureLockError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showError(throwable, false);
        }
    }

    private void onSecureLock(GatewayActionResponse gatewayActionResponse) {

        if (isViewAttached()) {

            // Fallback text, used when the response reports errors and its error code has no
            // message.
            String message = CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION");

            if (!gatewayActionResponse.isErrors()) {

                // Only action types 1 and 2 start polling; any other type, or a detached view,
                // ends the flow with no message.
                if (gatewayActionResponse.getACTION_TYPE() == 2 || gatewayActionResponse.getACTION_TYPE() == 1) {

                    // Poll the action state after a delay
                    handler.postDelayed(() -> gatewayGetAction(currentDoor.getLockId(),
                            gatewayActionResponse.getACTION_UID()), SomfyApp.FIVE_SEC);

                }

            } else {

                String errorMessage = CodeMessage.getMessage(gatewayActionResponse.getError());

                if (errorMessage != null) {
                    message = errorMessage;
                }

                // Goes through onSecureLockError so the view receives the message inside a
                // Throwable, which showError displays.
                onSecureLockError(new Throwable(message));
            }

        }
    }

    /**
     * Returns without a request when credentials or the lock id are missing, which ends polling
     * with no message.
     */
    public void gatewayGetAction(String lockId, String actionUid) {

        if (SomfyApp.getCredentials() == null || lockId == null) {
            return;
        }

        gatewayActionUsecase.setAction(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(),
                lockId, null, actionUid, GatewayActionUsecase.ACTION_GET_ACTION);
        subscription = gatewayActionUsecase.execute()
                .subscribe(this::onGatewayAction, this::onGatewayActionError);
    }

    private void onGatewayActionError(Throwable throwable) {
        // Every ended poll resets the counter, so the next secure request gets a full set of
        // retries.
        retryGatewayAction = 0;
        if (isViewAttached()) {
            getView().showError(throwable, false);
        }
    }

    private void onGatewayAction(GatewayActionResponse gatewayActionBulkResponseV2) {

        if (isViewAttached()) {

            if (!gatewayActionBulkResponseV2.isErrors()) {

                // State 2 ends polling with no message, state 3 reports a failure, and any other
                // state counts as still pending.
                if (gatewayActionBulkResponseV2.getACTION_STATE() == 2) {

                    // Finish
                    retryGatewayAction = 0;

                    if (gatewayActionBulkResponseV2.getACTION_TYPE() == 2) {

                    } else if (gatewayActionBulkResponseV2.getACTION_TYPE() == 1) {

                    }

                } else if (gatewayActionBulkResponseV2.getACTION_STATE() == 3) {

                    if (isViewAttached()) {
                        // A null throwable makes the view show its general gateway error.
                        onGatewayActionError(null);
                    }

                } else {

                    if (retryGatewayAction < MAX_RETRY_GATEWAY_ACTION) {

                        // Poll the action state again after a delay
                        handler.postDelayed(() -> gatewayGetAction(currentDoor.getLockId(),
                                gatewayActionBulkResponseV2.getACTION_UID()), SomfyApp.FIVE_SEC);

                        // For example, with the counter at 3 a pending answer posts the fifth poll
                        // and raises the counter to 4, so the next pending answer gives up.
                        retryGatewayAction++;

                    } else {

                        // finish
                        retryGatewayAction = 0;

                        if (isViewAttached()) {
                            onGatewayActionError(null);
                        }
                    }

                }

            } else {

                String error = CodeMessage.getMessage(gatewayActionBulkResponseV2.getError());

                // An error code without a known message is passed on as null, so the view falls
                // back to its general gateway error.
                if (error == null) {
                    onGatewayActionError(null);
                } else {
                    onGatewayActionError(new Throwable(error));
                }
            }
        }
    }

    /**
     * Trigger alarm SomfyProtect
     */
    public void triggerAlarm(String siteId) {
        // Returns with no message when credentials or the site id are missing.
        if (SomfyApp.getCredentials() == null || siteId == null) {
            return;
        }

        protectUsecase.setParametersTriggerAlarm(SomfyApp.getCredentials().getUser(), siteId);
        subscription = protectUsecase.execute()
                .subscribe(this::onAlarmTriggered, this::onAlarmTriggeredError);
    }

    private void onAlarmTriggeredError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showError(throwable, false);
        }
    }

    /**
     * A successful trigger changes nothing on screen.
     */
    private void onAlarmTriggered(ProtectSitesGeneralResponse alarmGeneralResponse) {

    }


}
