/*
 * Keeps a local copy of door, log, user, opener and offline-key data in ActiveAndroid tables and
 * answers part of the SomfyDataSource contract from it. The two instance methods with bodies,
 * actuatorList and getLogs, query stored rows, wrap them in a response object and emit that object
 * through Observable.just. Several static helpers fill the tables by deleting the rows of one
 * scope and then saving the new list inside a single transaction. Offline keys are stored per
 * site, handed out one at a time and deleted as they are taken. clearAllData wipes keys, openers
 * and doors together.
 */
package com.welvalor.somfy.local;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Authorization;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.OfflineLockKey;
import com.welvalor.somfy.entities.OfflineUnlockKey;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.CreateAccountResponse;
import com.welvalor.somfy.entities.response.ForgotPasswordResponse;
import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.entities.response.GatewayRegisterResponse;
import com.welvalor.somfy.entities.response.GatewaysListResponse;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.entities.response.GetLogsResponse;
import com.welvalor.somfy.entities.response.InvitationResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.entities.response.OpenerListResponse;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;
import com.welvalor.somfy.entities.response.SyncSmartLockResponse;
import com.welvalor.somfy.entities.response.UserListResponse;
import com.welvalor.somfy.repository.SomfyDataSource;

import io.reactivex.Observable;

import java.util.List;

/**
 * Holds no fields, so the database tables are the only state shared between calls. The static
 * helpers are called on the class itself and need no instance.
 */
public class SomfyLocalDataSource implements SomfyDataSource {
    @Override
    public Observable<CreateAccountResponse> createAccount(String email, String firstName, String lastName, String pass1, String pass2, String mobileCC, String mobile) {
        return null;
    }

    @Override
    public Observable<ForgotPasswordResponse> forgotPassword(String email) {
        return null;
    }

    @Override
    public Observable<LoginResponse> login(String username, String password, Integer nbKeys, String pushHwid) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> deleteGateway(String username, String password, String gatewayId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> deleteActuator(String username, String password, String deviceId) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> actuatorList(String username, String password, String siteId) {
        ActuatorsListResponse response = new ActuatorsListResponse();
        // Every stored door is returned, because the username, password and siteId arguments are not used.
        // The raw List cast lets the SiteDoor list go to the response setter.
        response.setACTUATORLIST((List) SiteDoor.getAll());
        // The query runs when actuatorList is called, not when the Observable is subscribed.
        // Observable.just then emits that one response and completes, so a later subscription sees
        // the rows as they were at call time.
        return Observable.just(response);
    }

    @Override
    public Observable<ProtectSite> getSite(String username, String protectId) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> getSites(String username) {
        return null;
    }

    @Override
    public Observable<Opener> addOpener(String username, String password, String deviceOscn, Integer force) {
        return null;
    }

    @Override
    public Observable<Opener> assignOpener(String username, String password, String deviceId, String userId, Integer type, String email, String mobileCC, String mobile, Integer keypadCodeLength, String siteId) {
        return null;
    }

    @Override
    public Observable<Opener> deleteOpener(String username, String password, String deviceId) {
        return null;
    }

    @Override
    public Observable<Opener> editOpener(String username, String password, String deviceOscn, String deviceId) {
        return null;
    }

    @Override
    public Observable<Opener> unassignOpener(String username, String password, String deviceId, String userId) {
        return null;
    }

    @Override
    public Observable<OpenerListResponse> openerList(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> addActuator(String username, String password, String name, String groupName, String timezone, String pictureUpdate, Integer picture, String deviceOscn, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuator(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseOnOff, String timingOnDate, String timingOffDate, String timingOnHour, String timingOffHour, String timingOnMinute, String timingOffMinute, String siteId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> updateActuatorStatus(String username, String password, String deviceId, String statusHex) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> editActuator(String username, String password, String deviceId, String name, String groupName, String timezone, Integer picture, String deviceOscn, Integer readerKeypad, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock, Integer leaveAndGo, Integer directLock, Integer directUnlock, Integer nightMode, String startNightMode, String endNightMode, Integer openDoorAlarm, Integer breakInAlarm, Integer lockPickAlarm, String somfyProtectId, Integer autoArmed, Integer autoDisarmed, Integer removeAlarm) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String username, String password, String deviceId, Integer isKeypad, String deviceOscn, String name, String groupName, String timezone) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> unassignActuator(String username, String password, String deviceId, String userId, String siteId) {
        return null;
    }

    @Override
    public Observable<NewAccessoriesResponse> getNewAccessories(String username, String password, String deviceId) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> addReader(String username, String password, String deviceOscn, String lockId, boolean readerKeypad) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> deleteReader(String username, String password, String readerId) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> sync(String username, String password, String deviceUid, String type) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> syncReader(String username, String password, String deviceUid) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> syncDone(String username, String password, String deviceUid) {
        return null;
    }

    @Override
    public Observable<LoginResponse> getOfflineKeys(String username, String password, Integer nbKeys, String openerId, boolean resetKeys) {
        return null;
    }

    public Observable<Authorization> getOpenerOfflineKeys(String username, String password, String openerId, Integer page, Integer nbKeys) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> lockUnlock(String username, String password, String deviceUid, String type, String mode, String siteId, boolean online) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> getStatus(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<User> readAccount(String username, String password) {
        return null;
    }

    @Override
    public Observable<User> updateAccount(String username, String password, String firstName, String lastName, String mobileCC, String mobile, String email, String pincode, String currentPassword, String pass1, String pass2) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmAccount(String email, String otp) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> getOTPInvit(String email, String mobileCC, String mobile) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> acceptInvit(String email, String code, String mobile, String mobileCC, String pass1, String pass2) {
        return null;
    }

    @Override
    public Observable<User> addUser(String username, String password, String firstName, String lastName, Integer picture, String siteId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> sendComment(String username, String metadata, String comment) {
        return null;
    }

    @Override
    public Observable<User> deleteUser(String username, String password, String userId, String siteId) {
        return null;
    }

    @Override
    public Observable<User> editUser(String username, String password, String firstName, String lastName, Integer picture, String userId, Integer push, String siteId, Integer isAdmin, Integer accessGateway) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> deleteAccount(String username, String password) {
        return null;
    }

    @Override
    public Observable<User> logout(String username, String password, String pushHwid) {
        return null;
    }

    @Override
    public Observable<UserListResponse> userList(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> resetActuator(String username, String password, String deviceId, boolean reset, String deviceOscn, String name, String groupName, String timezone) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuatorShifting(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseShifting, Integer from0, Integer duration0, Integer from1, Integer duration1, Integer from2, Integer duration2, Integer from3, Integer duration3, Integer from4, Integer duration4, Integer from5, Integer duration5, Integer from6, Integer duration6, String siteId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmMobile(String username, String password, String otp) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> resetPassword(String email, String code, String pass1, String pass2) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> validateOTP(String username, String password, String otp) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> registerPush(String username, String password, String pushHwid, String siteId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> unregisterPush(String username, String password, String pushHwid, String siteId) {
        return null;
    }

    @Override
    public Observable<GetLogsResponse> getLogs(String username, String password, String deviceId, Integer nLogs, Integer offset, String siteId, Integer access, Integer equipment, Integer security, String date) {

        // nLogs and offset are not passed to the query either, so every stored log for the device
        // comes back in one response and no paging is applied.
        GetLogsResponse response = new GetLogsResponse();
        // Only deviceId is passed on to the query. The site, access, equipment, security and date
        // filters do not narrow the stored logs.
        response.setLogs(ActuatorLog.getAll(deviceId));

        // As in actuatorList, the logs are read eagerly on the calling thread, and the Observable
        // replays that single response to each subscriber.
        return Observable.just(response);
    }

    @Override
    public Observable<List<? extends Equipment>> getEquipments(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<Opener> getCodeOpener(String username, String password, Integer keypadCodeLength) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> gatewayList(String username, String password) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> gatewayScanResults(String username, String password, String gatewayId, List<String> macsLocks) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayRegister(String username, String password) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayGetAction(String username, String password, String actionId) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayStoreAction(String username, String password, String deviceId, Integer typeAction) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayDeleteAction(String username, String password, String actionId) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> toggleProtect(String username, String protectId, String mode) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> triggerAlarm(String username, String protectId) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String username, String password, String mac, String gtwJ) {
        return null;
    }

    /**
     * A null user leaves the table untouched. Otherwise every User row is deleted before the save,
     * so the given user is the only row this method leaves behind. The delete and the save run
     * outside a transaction.
     */
    public static void saveCurrentUserToDatabase(User currentUser) {
        if (currentUser != null) {
            new Delete().from(User.class).execute();
            currentUser.save();
        }
    }

    /**
     * A null list does nothing at all, not even the delete. An empty list still runs the delete,
     * so the site ends up with no doors. For example, with 4 stored doors for site A and a list of
     * 2, site A holds those 2 afterwards, while doors of other sites are kept.
     */
    public static void saveDoorsToDatabase(List<SiteDoor> doorList, String siteId) {
        if (doorList != null) {
            // Only rows whose DEVICE_SITEID equals siteId are removed. The doors being saved are
            // not given that site id here, so they land under whatever site id each SiteDoor
            // already carries.
            new Delete().from(SiteDoor.class).where("DEVICE_SITEID = ?", siteId).execute();
            // The transaction makes the saves one batch: setTransactionSuccessful is reached only
            // after every save returns, and endTransaction in finally commits when that flag is
            // set and rolls the batch back otherwise. If a save throws, the exception still leaves
            // this method after the rollback.
            ActiveAndroid.beginTransaction();
            try {
                for (SiteDoor door : doorList) {
                    door.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Replaces the admin doors. Every row with IS_ADMIN true is deleted whatever its site, then
     * each given door is saved. clearSiteDoorAuthorized removes the complementary set (IS_ADMIN
     * false), so the two methods together manage both halves of the door table.
     */
    public static void updateDoorsToDatabase(List<SiteDoor> doorList) {
        if (doorList != null) {
            new Delete().from(SiteDoor.class).where("IS_ADMIN = ?", true).execute();
            ActiveAndroid.beginTransaction();
            try {
                for (SiteDoor door : doorList) {
                    door.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Unlike the door and log helpers, this deletes nothing first, so each save adds the opener or
     * updates its existing row. A null list does nothing.
     */
    public static void saveOpenersToDatabase(List<Opener> openerList) {
        if (openerList != null) {
            ActiveAndroid.beginTransaction();
            try {
                for (Opener opener : openerList) {
                    // Runs before save so that whatever it changes on the opener is written in the
                    // same save.
                    opener.updateOpenerUserName();
                    opener.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Replaces the stored logs of one actuator: rows whose LOG_ACTUATOR_ID equals actuatorId are
     * deleted, then the given logs are saved in one transaction. Logs of other actuators stay. A
     * null list skips the delete as well, while an empty list leaves the actuator with no logs.
     */
    public static void saveLogsToDatabase(List<ActuatorLog> logList, String actuatorId) {
        if (logList != null) {
            new Delete().from(ActuatorLog.class).where("LOG_ACTUATOR_ID = ?", actuatorId).execute();
            ActiveAndroid.beginTransaction();
            try {
                for (ActuatorLog log : logList) {
                    log.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * With delete true, the site's lock keys are replaced by the given list; with delete false,
     * the list is added to them. For example, with 10 stored keys for the site and a list of 5,
     * the site holds 15 keys with delete false and 5 with delete true.
     */
    public static void updateOfflineLockKeysDatabase(List<OfflineLockKey> offlineKeys, boolean delete, String siteId) {
        if (offlineKeys != null) {
            if (delete) {
                new Delete().from(OfflineLockKey.class).where("SITE_ID = ?", siteId).execute();
            }

            ActiveAndroid.beginTransaction();
            try {
                for (OfflineLockKey lock : offlineKeys) {
                    // Each key is stamped with siteId before saving, because getOfflineLockKey and
                    // getOfflineKeysCount find keys only by SITE_ID.
                    lock.setSiteId(siteId);
                    lock.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Works like updateOfflineLockKeysDatabase, but on the unlock-key table. The delete flag picks
     * between replacing and adding to the site's keys, and each key is stamped with siteId so
     * getOfflineUnlockKey can find it.
     */
    public static void updateOfflineUnLockKeysDatabase(List<OfflineUnlockKey> offlineKeys, boolean delete, String siteId) {
        if (offlineKeys != null) {
            if (delete) {
                new Delete().from(OfflineUnlockKey.class).where("SITE_ID = ?", siteId).execute();
            }

            ActiveAndroid.beginTransaction();
            try {
                for (OfflineUnlockKey unlock : offlineKeys) {
                    unlock.setSiteId(siteId);
                    unlock.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {
                // As in the lock-key method, a failing save is printed and the batch is rolled
                // back, but the caller is not told.
                e.printStackTrace();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    // Takes the oldest stored key for the site and removes it so it is used only once.
    public static OfflineUnlockKey getOfflineUnlockKey(String siteId) {
        // orderBy("id") sorts ascending and executeSingle returns only the first row, so this
        // picks the key with the lowest id for the site. It returns null when the site has no
        // unlock keys.
        OfflineUnlockKey key = (OfflineUnlockKey) new Select()
                .from(OfflineUnlockKey.class)
                .where("SITE_ID = ?", siteId)
                .orderBy("id").executeSingle();

        if (key != null) {
            // The row is deleted from the table, but the returned object keeps its fields, so the
            // caller can still read the key it was given.
            key.delete();
        }
        return key;
    }

    // Takes the oldest stored key for the site and removes it so it is used only once.
    public static OfflineLockKey getOfflineLockKey(String siteId) {
        // Same selection as getOfflineUnlockKey, on the lock-key table: the lowest id for the
        // site, or null when none is stored.
        OfflineLockKey key = (OfflineLockKey) new Select()
                .from(OfflineLockKey.class)
                .where("SITE_ID = ?", siteId)
                .orderBy("id").executeSingle();

        if (key != null) {
            key.delete();
        }
        return key;
    }

    /**
     * Counts only OfflineLockKey rows for the site, so unlock keys do not affect the result. The
     * rows are loaded to get the count. Each successful getOfflineLockKey call lowers it by one.
     */
    public static int getOfflineKeysCount(String siteId) {
        return new Select().from(OfflineLockKey.class).where("SITE_ID = ?", siteId).execute().size();
    }

    /**
     * Removes the offline keys of every site, not just one.
     */
    private static void clearOfflineKeys() {
        new Delete().from(OfflineUnlockKey.class).execute();
        new Delete().from(OfflineLockKey.class).execute();
    }

    private static void clearSiteDoor() {
        new Delete().from(SiteDoor.class).execute();
    }

    /**
     * Deletes only the doors with IS_ADMIN false. Admin doors stay and are replaced through
     * updateDoorsToDatabase.
     */
    public static void clearSiteDoorAuthorized() {
        new Delete().from(SiteDoor.class).where("IS_ADMIN = ?", false).execute();
    }

    private static void clearOpeners() {
        new Delete().from(Opener.class).execute();
    }

    /**
     * Clears offline keys, openers and all doors. User rows and ActuatorLog rows are not touched
     * here.
     */
    public static void clearAllData() {
        clearOfflineKeys();
        clearOpeners();
        clearSiteDoor();
    }
}
