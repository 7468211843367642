/*
 * Builds the actuator requests sent through SomfyRepository: add, edit, delete, resync, reset,
 * status update, keypad setting, assignment to a user with on/off or shifting timing,
 * unassignment, settings edit and alarm removal. Each setter copies its arguments into shared
 * fields and records an action code; the keypad and status setters fix their own code, and the
 * rest take it from the caller. buildObservable branches on that code and hands the stored fields,
 * with null in some slots, to one repository call observed on the ui scheduler and subscribed on
 * the executor scheduler. Fields persist between calls, so a field a setter skips keeps its
 * earlier value and is sent if the chosen branch reads it.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class ActuatorUsecase extends Usecase<ActuatorGeneralResponse> {

    /**
     * Action codes set by the setters and compared by value in buildObservable. A code with no
     * branch of its own, ACTION_GET_SITES_PROTECT among them, falls through to the add request.
     */
    public static int ACTION_ADD = 1;
    public static int ACTION_EDIT= 2;

    public static int ACTION_DELETE= 3;
    public static int ACTION_ASSIGN= 4;
    public static int ACTION_UNASSIGN = 5;
    public static int ACTION_RESYNC = 6;
    public static int ACTION_RESET = 7;
    public static int ACTION_UPDATE_STATUS = 8;
    public static int ACTION_SET_KEYPAD = 9;
    public static int ACTION_EDIT_SETTINGS = 10;
    public static int ACTION_REMOVE_ALARM = 11;
    public static int ACTION_GET_SITES_PROTECT = 12;

    private String mLogin;
    private String mPass;
    private String name;
    private String groupName;
    private String timezone;
    /**
     * Read only by addActuator, both in the ACTION_ADD branch and in the fallback.
     */
    private String pictureUpdate;
    /**
     * Sent by add and by every edit branch; setParametersRemoveAlarm nulls it, so the
     * alarm-removal edit sends null.
     */
    private Integer picture;
    private String deviceId;
    private String deviceOSCN;
    private String userId;
    /**
     * Handed unchanged to updateActuatorStatus; nothing here checks its contents.
     */
    private String statusHex;
    /**
     * Written only by setParametersSetKeypad and read only by the keypad branch.
     */
    private Integer isKeypad;

    /**
     * Timing settings for ACTION_ASSIGN. timingUseShifting picks the request: 1 selects the
     * shifting request, while 0 or null selects the on/off request. The on/off request sends
     * timingStatus, timingUseOnOff and the six on/off strings.
     */
    private Integer timingStatus;
    private Integer timingUseOnOff;
    private Integer timingUseShifting;
    private String timingOnDate;
    private String timingOffDate;
    private String timingOnHour;
    private String timingOffHour;
    private String timingOnMinute;
    private String timingOffMinute;

    /**
     * Seven start values, each paired with the durationN field of the same index. Only
     * assignActuatorShifting sends them, with each from value followed by its duration.
     */
    private Integer from0;
    private Integer from1;
    private Integer from2;
    private Integer from3;
    private Integer from4;
    private Integer from5;
    private Integer from6;

    private Integer duration0;
    private Integer duration1;
    private Integer duration2;
    private Integer duration3;
    private Integer duration4;
    private Integer duration5;
    private Integer duration6;

    /**
     * Sent by both assign requests and by unassign; the other branches ignore it.
     */
    private String siteId;

    /**
     * Lock options sent by add and by all three edit branches; setParametersRemoveAlarm nulls
     * these three.
     */
    private Integer outsideHandle;
    private Integer lockKeepopenTimeout;
    private Integer actuatorAutoLock;
    /**
     * Sent only by the settings edit; the plain edit and the alarm removal put null in its slot.
     */
    private Integer leaveAndGo;
    /**
     * Sent only by the alarm-removal edit, as the final argument that the other edits leave null.
     */
    private Integer removeAlarm;

    /**
     * Primitive flags sent as 1 or 0 by the settings edit only; setParametersAddEditSettings
     * writes all three on each call.
     */
    private boolean directLock;
    private boolean directUnlock;
    private boolean nightMode;

    private Integer openDoorAlarm;
    private Integer breakInAlarm;
    private Integer lockPickAlarm;
    /**
     * Sent by all three edit branches. Only setParametersAddEditSettings writes it, so a plain
     * edit on a fresh instance sends this empty default.
     */
    private String somfyProtectId = "";
    /**
     * autoArmed and autoDisarmed are unboxed by the ?: in buildObservable. A null here throws
     * NullPointerException on the edit and settings paths.
     */
    private Boolean autoArmed = false;
    private Boolean autoDisarmed = false;

    /**
     * Sent only by the settings edit.
     */
    private String startNightMode;
    private String endNightMode;

    /**
     * Defaults to add, so calling buildObservable before any setter sends addActuator with every
     * argument null.
     */
    private int action = ACTION_ADD;

    @Inject
    public ActuatorUsecase(SomfyRepository pRepository, @Named("ui_thread") Scheduler pUiThread, @Named("executor_thread") Scheduler pExecutorThread) {
        super(pRepository, pUiThread, pExecutorThread);
    }

    /**
     * Fills the fields read by add and by the plain edit, taking action from pAction.
     * somfyProtectId, autoArmed and autoDisarmed are not set here, although ACTION_EDIT sends
     * them. That request therefore carries either their defaults (the empty id with 0 and 0) or
     * whatever an earlier settings call stored.
     */
    public void setParametersAddEdit(
            String pMLogin,
            String pMPass,
            String pName,
            String pGroupName,
            String pTimezone,
            String pPictureUpdate,
            Integer pPicture,
            String pDeviceOSCN,
            String pDeviceId,
            Integer pOutsideHandle,
            Integer pLockKeepopenTimeout,
            Integer pActuatorAutoLock,
            int pAction) {
        this.name = pName;
        this.groupName = pGroupName;
        this.pictureUpdate = pPictureUpdate;
        this.picture = pPicture;
        this.timezone = pTimezone;
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.deviceOSCN = pDeviceOSCN;
        this.action = pAction;
        this.outsideHandle = pOutsideHandle;
        this.lockKeepopenTimeout = pLockKeepopenTimeout;
        this.actuatorAutoLock = pActuatorAutoLock;
    }

    /**
     * Fills every field the settings edit sends, taking action from pAction. Assign, keypad,
     * status and reset fields are left alone because the settings branch does not read them.
     */
    public void setParametersAddEditSettings(
            String pMLogin,
            String pMPass,
            String pName,
            String pGroupName,
            String pTimezone,
            Integer pPicture,
            String pDeviceOSCN,
            String pDeviceId,
            Integer pOutsideHandle,
            Integer pLockKeepopenTimeout,
            Integer pActuatorAutoLock,
            Integer pLeaveAndGo,
            boolean pDirectLock,
            boolean pDirectUnlock,
            boolean pNightMode,
            String pStartNightMode,
            String pEndNightMode,
            Integer pOpenDoorAlarm,
            Integer pBreakInAlarm,
            Integer pLockPickAlarm,
            String pSomfyProtectId,
            Boolean pAutoArmed,
            Boolean pAutoDisarmed,
            int pAction) {
        this.name = pName;
        this.groupName = pGroupName;
        this.pictureUpdate = pictureUpdate;
        this.picture = pPicture;
        this.timezone = pTimezone;
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.deviceOSCN = pDeviceOSCN;
        this.action = pAction;
        this.outsideHandle = pOutsideHandle;
        this.lockKeepopenTimeout = pLockKeepopenTimeout;
        this.actuatorAutoLock = pActuatorAutoLock;
        this.leaveAndGo = pLeaveAndGo;
        this.directLock = pDirectLock;
        this.directUnlock = pDirectUnlock;
        this.nightMode = pNightMode;
        // A null start leaves both night-mode bounds at their previous values. An empty start
        // clears both, so the end is dropped even when one was given. For example, start "" with
        // any end sends "" for both (a null would leave them out of the request).
        if (pStartNightMode != null) {
            this.startNightMode = pStartNightMode;
            this.endNightMode = pStartNightMode.equals("") ? "" : pEndNightMode;
        }
        // The three alarm values reach only the settings edit, which forwards them as given.
        this.openDoorAlarm = pOpenDoorAlarm;
        this.breakInAlarm = pBreakInAlarm;
        this.lockPickAlarm = pLockPickAlarm;
        this.somfyProtectId = pSomfyProtectId;
        this.autoArmed = pAutoArmed;
        this.autoDisarmed = pAutoDisarmed;
    }

    /**
     * Enough for ACTION_DELETE and ACTION_RESYNC, which both send only the credentials and
     * deviceId to deleteActuator. Every other field keeps what an earlier setter stored.
     */
    public void setParametersDelete(String pMLogin,
                                    String pMPass,
                                    String pDeviceId,
                                    int pAction) {
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.action = pAction;
    }

    /**
     * Stores what resetActuator needs. The reset branch adds the true flag between deviceId and
     * deviceOSCN itself, so it is not taken here.
     */
    public void setParametersReset(String pMLogin,
                                   String pMPass,
                                   String pDeviceId,
                                   String pDeviceOSCN,
                                   String pName,
                                   String pGroupName,
                                   String pTimezone,
                                   int pAction) {
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;

        this.deviceOSCN = pDeviceOSCN;
        this.name = pName;
        this.groupName = pGroupName;
        this.timezone = pTimezone;

        this.action = pAction;
    }

    /**
     * Fixes action to ACTION_SET_KEYPAD, so the next buildObservable sends these values to
     * setActuatoReaderKeypad unless another setter runs first.
     */
    public void setParametersSetKeypad(String pMLogin,
                                   String pMPass,
                                   String pDeviceId,
                                   String pDeviceOSCN,
                                   String pName,
                                   String pGroupName,
                                   String pTimezone,
                                   Integer pIsKeypad
                                       ) {
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;

        this.deviceOSCN = pDeviceOSCN;
        this.name = pName;
        this.groupName = pGroupName;
        this.timezone = pTimezone;

        this.isKeypad = pIsKeypad;

        this.action = ACTION_SET_KEYPAD;

    }

    /**
     * Nulls the three timing flags. ACTION_ASSIGN tests timingUseShifting first, so it then takes
     * the assignActuator request with null status and on/off mode instead of the schedule an
     * earlier timed setter chose.
     */
    public void setParametersAssignUnassign(String pMLogin,
                                            String pMPass,
                                            String pDeviceId,
                                            String pUserId,
                                            String pSiteId,
                                            int pAction) {
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.userId = pUserId;
        this.action = pAction;
        this.siteId = pSiteId;
        this.timingStatus = null;
        this.timingUseOnOff = null;
        this.timingUseShifting = null;
    }

    /**
     * Sets timing status and on/off mode to 1. timingUseShifting is set to 0, because
     * ACTION_ASSIGN checks it first.
     */
    public void setParametersAssignUnassignTimingOnOff(String pMLogin,
                                            String pMPass,
                                            String pDeviceId,
                                            String pUserId,
                                            String pTimingOnDate,
                                            String pTimingOffDate,
                                            String pTimingOnHour,
                                            String pTimingOffHour,
                                            String pTimingOnMinute,
                                            String pTimingOffMinute,
                                            String pSiteId,
                                            int pAction) {
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.userId = pUserId;
        this.action = pAction;

        this.timingStatus = 1;
        this.timingUseOnOff = 1;
        this.timingUseShifting = 0;
        this.timingOnDate = pTimingOnDate;
        this.timingOffDate = pTimingOffDate;
        this.timingOnHour = pTimingOnHour;
        this.timingOffHour = pTimingOffHour;
        this.timingOnMinute = pTimingOnMinute;
        this.timingOffMinute = pTimingOffMinute;
        this.siteId = pSiteId;
    }

    /**
     * Sets timingStatus and timingUseShifting to 1, which routes ACTION_ASSIGN to
     * assignActuatorShifting. timingUseOnOff and the on/off strings keep their earlier values,
     * since that request does not send them.
     */
    public void setParametersAssignUnassignTimingShifting(String pMLogin,
                                                           String pMPass,
                                                           String pDeviceId,
                                                           String pUserId,
                                                           Integer pFrom0,
                                                           Integer pDuration0,
                                                           Integer pFrom1,
                                                           Integer pDuration1,
                                                           Integer pFrom2,
                                                           Integer pDuration2,
                                                           Integer pFrom3,
                                                           Integer pDuration3,
                                                           Integer pFrom4,
                                                           Integer pDuration4,
                                                           Integer pFrom5,
                                                           Integer pDuration5,
                                                           Integer pFrom6,
                                                           Integer pDuration6,
                                                           String pSiteId,
                                                           int pAction) {
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.userId = pUserId;
        this.action = pAction;

        this.timingStatus = 1;
        this.timingUseShifting = 1;
        this.from0 = pFrom0;
        this.duration0 = pDuration0;
        this.from1 = pFrom1;
        this.duration1 = pDuration1;
        this.from2 = pFrom2;
        this.duration2 = pDuration2;
        this.from3 = pFrom3;
        this.duration3 = pDuration3;
        this.from4 = pFrom4;
        this.duration4 = pDuration4;
        this.from5 = pFrom5;
        this.duration5 = pDuration5;
        this.from6 = pFrom6;
        this.duration6 = pDuration6;
        this.siteId = pSiteId;
    }

    /**
     * Fixes action to ACTION_UPDATE_STATUS; the status branch sends only the credentials, deviceId
     * and statusHex.
     */
    public void setParametersUpdateStatus(String pMLogin,
                                            String pMPass,
                                            String pDeviceId,
                                            String pStatusHEx) {
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.statusHex = pStatusHEx;
        this.action = ACTION_UPDATE_STATUS;
    }

    /**
     * Nulls picture, pictureUpdate and the three lock options, so values from an earlier add or
     * edit are not resent with the alarm removal. pRemoveAlarm is a primitive int, so removeAlarm
     * is never null after this call.
     */
    public void setParametersRemoveAlarm(String pMLogin,
                                         String pMPass,
                                         String pName,
                                         String pGroupName,
                                         String pTimezone,
                                         String pDeviceOSCN,
                                         String pDeviceId,
                                         int pRemoveAlarm,
                                         int pAction) {
        this.name = pName;
        this.groupName = pGroupName;
        this.pictureUpdate = null;
        this.picture = null;
        this.timezone = pTimezone;
        this.deviceId = pDeviceId;
        this.mLogin = pMLogin;
        this.mPass = pMPass;
        this.deviceOSCN = pDeviceOSCN;

        this.removeAlarm = pRemoveAlarm;
        this.action = pAction;
        this.outsideHandle = null;
        this.lockKeepopenTimeout = null;
        this.actuatorAutoLock = null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> buildObservable() {
        // The tests run in order on the int action, and the final else catches any code without a
        // branch.
        if (action == ACTION_EDIT) {
            // Plain edit: leaveAndGo, the direct-lock and night-mode values and the alarm levels
            // go out as null. autoArmed and autoDisarmed become 1 for true and 0 for false, so
            // their false defaults send 0 and 0.
            return mRepository.editActuator(
                    mLogin,
                    mPass,
                    deviceId,
                    name,
                    groupName,
                    timezone,
                    picture,
                    deviceOSCN,
                    null,
                    outsideHandle,
                    lockKeepopenTimeout,
                    actuatorAutoLock,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    somfyProtectId,
                    autoArmed ? 1 : 0,
                    autoDisarmed ? 1 : 0,
                    null
            ).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_ADD) {
            // Add is the only request without deviceId, and, counting the fallback, the only one
            // that sends pictureUpdate.
            return mRepository.addActuator(
                    mLogin,
                    mPass,
                    name,
                    groupName,
                    timezone,
                    pictureUpdate,
                    picture,
                    deviceOSCN,
                    outsideHandle,
                    lockKeepopenTimeout,
                    actuatorAutoLock
            ).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_DELETE) {
            return mRepository.deleteActuator(mLogin, mPass, deviceId).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_ASSIGN) {
            // The null check must come first. timingUseShifting is an Integer, and comparing null
            // with 1 would unbox it and throw NullPointerException. After
            // setParametersAssignUnassign it is null, so the else branch runs.
            if (timingUseShifting != null && timingUseShifting == 1) {
                return mRepository.assignActuatorShifting(mLogin,
                        mPass,
                        deviceId,
                        userId,
                        timingStatus,
                        timingUseShifting,
                        from0,
                        duration0,
                        from1,
                        duration1,
                        from2,
                        duration2,
                        from3,
                        duration3,
                        from4,
                        duration4,
                        from5,
                        duration5,
                        from6,
                        duration6,
                        siteId
                ).observeOn(mUiThread).subscribeOn(mExecutorThread);
            } else {
                // Reached when timingUseShifting is 0 or null. timingStatus and timingUseOnOff are
                // 1 and 1 after the on/off setter, and null and null after the plain assign
                // setter.
                return mRepository.assignActuator(mLogin,
                        mPass,
                        deviceId,
                        userId,
                        timingStatus,
                        timingUseOnOff,
                        timingOnDate,
                        timingOffDate,
                        timingOnHour,
                        timingOffHour,
                        timingOnMinute,
                        timingOffMinute,
                        siteId
                ).observeOn(mUiThread).subscribeOn(mExecutorThread);
            }
        } else if (action == ACTION_UNASSIGN) {
            // Unassign sends no timing fields, so values left by an earlier assign have no effect
            // here.
            return mRepository.unassignActuator(mLogin, mPass, deviceId, userId, siteId).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_RESYNC) {
            // Sends the same deleteActuator request as ACTION_DELETE.
            return mRepository.deleteActuator(mLogin, mPass, deviceId).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_RESET) {
            // The true argument is fixed here rather than read from a field.
            return mRepository.resetActuator(mLogin, mPass, deviceId, true, deviceOSCN, name, groupName, timezone).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_UPDATE_STATUS) {
            return mRepository.updateActuatorStatus(mLogin, mPass, deviceId, statusHex).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_SET_KEYPAD) {
            return mRepository.setActuatoReaderKeypad(mLogin, mPass, deviceId, isKeypad, deviceOSCN, name, groupName, timezone).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_EDIT_SETTINGS) {
            // The only branch that sends leaveAndGo, the direct-lock and night-mode flags, the
            // night-mode bounds and the alarm values. For example, directLock true, directUnlock
            // false and nightMode true send 1, 0 and 1 in those three slots.
            return mRepository.editActuator(
                    mLogin,
                    mPass,
                    deviceId,
                    name,
                    groupName,
                    timezone,
                    picture,
                    deviceOSCN,
                    null,
                    outsideHandle,
                    lockKeepopenTimeout,
                    actuatorAutoLock,
                    leaveAndGo,
                    directLock ? 1 : 0,
                    directUnlock ? 1 : 0,
                    nightMode ? 1 : 0,
                    startNightMode,
                    endNightMode,
                    openDoorAlarm,
                    breakInAlarm,
                    lockPickAlarm,
                    somfyProtectId,
                    autoArmed ? 1 : 0,
                    autoDisarmed ? 1 : 0,
                    null
            ).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else if (action == ACTION_REMOVE_ALARM) {
            // Same as the plain edit except the last slot carries removeAlarm. Fields nulled by
            // setParametersRemoveAlarm and the settings slots, auto-arm and auto-disarm included,
            // go out as null, so the lock keeps them.
            return mRepository.editActuator(
                    mLogin,
                    mPass,
                    deviceId,
                    name,
                    groupName,
                    timezone,
                    picture,
                    deviceOSCN,
                    null,
                    outsideHandle,
                    lockKeepopenTimeout,
                    actuatorAutoLock,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    somfyProtectId,
                    null,
                    null,
                    removeAlarm
            ).observeOn(mUiThread).subscribeOn(mExecutorThread);
        } else {
            // Fallback for unmatched action codes; it sends the same addActuator request as the
            // ACTION_ADD branch.
            return mRepository.addActuator(
                    mLogin,
                    mPass,
                    name,
                    groupName,
                    timezone,
                    pictureUpdate,
                    picture,
                    deviceOSCN,
                    outsideHandle,
                    lockKeepopenTimeout,
                    actuatorAutoLock
            ).observeOn(mUiThread).subscribeOn(mExecutorThread);
        }
    }
}
