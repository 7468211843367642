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
 * Local store built on ActiveAndroid tables. Among the interface methods, only actuatorList and
 * getLogs read from these tables; the static helpers below write and clear them.
 */
public class SomfyLocalDataSource implements SomfyDataSource {
    @Override
    public Observable<CreateAccountResponse> createAccount(String email, String password, String firstName, String lastName, String mobile, String language, String channelCode) {
        return null;
    }

    @Override
    public Observable<ForgotPasswordResponse> forgotPassword(String email) {
        return null;
    }

    @Override
    public Observable<LoginResponse> login(String email, String password, Integer flag, String pushToken) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> deleteGateway(String accessToken, String userId, String gatewayId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> deleteActuator(String accessToken, String userId, String actuatorId) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> actuatorList(String accessToken, String userId, String siteId) {
        ActuatorsListResponse response = new ActuatorsListResponse();
        // Every stored door is returned, because the token, user and site arguments are not used.
        // The raw List cast lets the SiteDoor list go to the response setter.
        response.setACTUATORLIST((List) SiteDoor.getAll());
        return Observable.just(response);
    }

    @Override
    public Observable<ProtectSite> getSite(String accessToken, String siteId) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> getSites(String accessToken) {
        return null;
    }

    @Override
    public Observable<Opener> addOpener(String accessToken, String userId, String label, Integer age) {
        return null;
    }

    @Override
    public Observable<Opener> assignOpener(String accessToken, String userId, String openerId, String serial, Integer siteId, String room, String zone, String sequence, Integer adminSite, String label) {
        return null;
    }

    @Override
    public Observable<Opener> deleteOpener(String accessToken, String userId, String openerId) {
        return null;
    }

    @Override
    public Observable<Opener> editOpener(String accessToken, String userId, String openerId, String label) {
        return null;
    }

    @Override
    public Observable<Opener> unassignOpener(String accessToken, String userId, String openerId, String siteId) {
        return null;
    }

    @Override
    public Observable<OpenerListResponse> openerList(String accessToken, String userId, String adminSite) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> addActuator(String accessToken, String userId, String room, String zone, String offset, String kind, Integer group, String label, Integer lang, Integer display, Integer displaySection) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuator(String accessToken, String userId, String actuatorId, String siteId, Integer group, Integer adminSite, String label, String room, String zone, String sequence, String offset, String prefixPosition, String suffixPosition) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> updateActuatorStatus(String accessToken, String userId, String adminSite, String actuatorId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> editActuator(String accessToken, String userId, String actuatorId, String floor, String labelRoom, String labelZone, Integer group, String label, Integer lang, Integer display, Integer displaySection, Integer color, Integer sequence, Integer stopOsmAuto, Integer deviceType, Integer siteId, String quantity, String unityLabel, Integer threshold, Integer minimum, Integer maximum, String kind, Integer position, Integer offset, Integer reverse) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String accessToken, String userId, String keypad, Integer flag, String code, String adminSite, String label, String keypadFrom) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> unassignActuator(String accessToken, String userId, String actuatorId, String adminSite, String keypadFrom) {
        return null;
    }

    @Override
    public Observable<NewAccessoriesResponse> getNewAccessories(String accessToken, String userId, String adminSite) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> addReader(String accessToken, String userId, String remote, String zone, boolean badgeOnly) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> deleteReader(String accessToken, String userId, String readerId) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> sync(String accessToken, String userId, String adminSite, String label) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> syncReader(String accessToken, String userId, String adminSite) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> syncDone(String accessToken, String userId, String adminSite) {
        return null;
    }

    @Override
    public Observable<LoginResponse> getOfflineKeys(String accessToken, String userId, Integer index, String adminSite, boolean block) {
        return null;
    }

    public Observable<Authorization> getOpenerOfflineKeys(String accessToken, String userId, String adminSite, Integer openerId, Integer index) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> lockUnlock(String accessToken, String userId, String adminSite, String doorId, String mode, String keynumber, boolean isAutoLock) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> getStatus(String accessToken, String userId, String adminSite) {
        return null;
    }

    @Override
    public Observable<User> readAccount(String accessToken, String userId) {
        return null;
    }

    @Override
    public Observable<User> updateAccount(String accessToken, String userId, String email, String firstName, String lastName, String newPassword, String oldPassword, String language, String phone, String company, String mobile) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmAccount(String accessToken, String userId) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> getOTPInvit(String accessToken, String userId, String email) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> acceptInvit(String accessToken, String userId, String invitCode, String otp, String adminSite, String role) {
        return null;
    }

    @Override
    public Observable<User> addUser(String accessToken, String userId, String labelSite, String login, Integer status, String name) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> sendComment(String accessToken, String userId, String label) {
        return null;
    }

    @Override
    public Observable<User> deleteUser(String accessToken, String userId, String adminSite, String label) {
        return null;
    }

    @Override
    public Observable<User> editUser(String accessToken, String userId, String flag, String email, Integer color, String zone, Integer profile, String status, Integer level, Integer language) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> deleteAccount(String accessToken, String userId) {
        return null;
    }

    @Override
    public Observable<User> logout(String accessToken, String userId, String os) {
        return null;
    }

    @Override
    public Observable<UserListResponse> userList(String accessToken, String userId, String adminSite) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> resetActuator(String accessToken, String userId, String light, boolean setFlag, String adminSite, String actuatorId, String stopOsmAuto, String timezone) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuatorShifting(String accessToken, String userId, String labelRoom, String labelZone, Integer color, Integer siteNumber, Integer group, Integer sequence, Integer remote1, Integer remote2, Integer remote3, Integer remote4, Integer remote5, Integer remote6, Integer remote7, Integer remote8, Integer remote9, Integer remote10, Integer remote11, Integer remote12, String actuatorId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmMobile(String accessToken, String userId, String mobile) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> resetPassword(String accessToken, String userId, String email, String code) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> validateOTP(String userId, String mobile, String otp) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> registerPush(String accessToken, String registrationId, String userId, String os) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> unregisterPush(String accessToken, String userId, String registrationId, String os) {
        return null;
    }

    @Override
    public Observable<GetLogsResponse> getLogs(String accessToken, String userId, String index, Integer adminSiteId, Integer contactId, String startDate, Integer filterDate, Integer eventId, Integer categoryId, String categories) {

        GetLogsResponse response = new GetLogsResponse();
        // Only index is passed on to the query. The date, contact, event and category filters do
        // not narrow the stored logs.
        response.setLogs(ActuatorLog.getAll(index));

        return Observable.just(response);
    }

    @Override
    public Observable<List<? extends Equipment>> getEquipments(String accessToken, String userId, String label) {
        return null;
    }

    @Override
    public Observable<Opener> getCodeOpener(String accessToken, String userId, Integer openerId) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> gatewayList(String accessToken, String userId) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> gatewayScanResults(String accessToken, String userId, String light, List<String> ze) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayRegister(String accessToken, String userId) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayGetAction(String accessToken, String userId, String appPeriod) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayStoreAction(String accessToken, String userId, String appPeriod, Integer account) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayDeleteAction(String accessToken, String userId, String appPeriod) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> toggleProtect(String accessToken, String userId, String adminSite) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> triggerAlarm(String accessToken, String userId) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String accessToken, String userId, String adminSite, String account) {
        return null;
    }

    /**
     * The table holds at most one user: all stored users are deleted before the new one is saved.
     * A null user leaves the stored user in place.
     */
    public static void saveCurrentUserToDatabase(User currentUser) {
        if (currentUser != null) {
            new Delete().from(User.class).execute();
            currentUser.save();
        }
    }

    /**
     * Replaces the stored doors of one site. An empty list clears that site's doors; a null list
     * leaves them as they are. Doors of other sites are not touched.
     */
    public static void saveDoorsToDatabase(List<SiteDoor> doorList, String siteId) {
        if (doorList != null) {
            new Delete().from(SiteDoor.class).where("DEVICE_SITEID = ?", siteId).execute();
            // The saves run in one transaction. endTransaction in the finally block commits only
            // when setTransactionSuccessful was reached; otherwise the saves are rolled back.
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
     * Deletes admin doors of every site, not just one site, and then saves the given list.
     * Non-admin doors stay. A null list leaves everything as it was.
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
     * No rows are deleted first, so saving can only add or update openers, never drop one.
     * Removing openers is done through clearOpeners.
     */
    public static void saveOpenersToDatabase(List<Opener> openerList) {
        if (openerList != null) {
            ActiveAndroid.beginTransaction();
            try {
                for (Opener opener : openerList) {
                    // Runs before save so that the stored row includes what updateOpenerUserName
                    // sets.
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
     * Replaces the stored logs of one actuator. An empty list clears them; a null list keeps them.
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
     * Keeps the site's offline lock keys. With delete true the site's stored keys are replaced by
     * this list; with false the list is appended to them. A null list leaves the table untouched
     * even when delete is true.
     */
    public static void updateOfflineLockKeysDatabase(List<OfflineLockKey> offlineKeys, boolean delete, String siteId) {
        if (offlineKeys != null) {
            if (delete) {
                new Delete().from(OfflineLockKey.class).where("SITE_ID = ?", siteId).execute();
            }

            ActiveAndroid.beginTransaction();
            try {
                for (OfflineLockKey lock : offlineKeys) {
                    // Each key is stamped with siteId before saving, so getOfflineLockKey and
                    // getOfflineKeysCount can find it by SITE_ID whatever the key carried.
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
     * Same rules as updateOfflineLockKeysDatabase, for unlock keys. With delete true the site's
     * keys are replaced; with false they are appended; a null list changes nothing.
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
                e.printStackTrace();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    // Takes the oldest stored key for the site and removes it so it is used only once.
    public static OfflineUnlockKey getOfflineUnlockKey(String siteId) {
        OfflineUnlockKey key = (OfflineUnlockKey) new Select()
                .from(OfflineUnlockKey.class)
                .where("SITE_ID = ?", siteId)
                .orderBy("id").executeSingle();

        // executeSingle gives null when the site has no unlock keys left, and that null is
        // returned to the caller as is.
        if (key != null) {
            key.delete();
        }
        return key;
    }

    // Takes the oldest stored key for the site and removes it so it is used only once.
    public static OfflineLockKey getOfflineLockKey(String siteId) {
        OfflineLockKey key = (OfflineLockKey) new Select()
                .from(OfflineLockKey.class)
                .where("SITE_ID = ?", siteId)
                .orderBy("id").executeSingle();

        // Null here means the site has no lock keys left; nothing is deleted and null is returned.
        if (key != null) {
            key.delete();
        }
        return key;
    }

    /**
     * Counts lock keys only; unlock keys are not included. All matching rows are loaded just to
     * take the list size.
     */
    public static int getOfflineKeysCount(String siteId) {
        return new Select().from(OfflineLockKey.class).where("SITE_ID = ?", siteId).execute().size();
    }

    /**
     * Removes the offline keys of every site, both unlock and lock.
     */
    private static void clearOfflineKeys() {
        new Delete().from(OfflineUnlockKey.class).execute();
        new Delete().from(OfflineLockKey.class).execute();
    }

    private static void clearSiteDoor() {
        new Delete().from(SiteDoor.class).execute();
    }

    /**
     * Non-admin doors are removed and admin doors are kept, which is the reverse of the set that
     * updateDoorsToDatabase deletes.
     */
    public static void clearSiteDoorAuthorized() {
        new Delete().from(SiteDoor.class).where("IS_ADMIN = ?", false).execute();
    }

    private static void clearOpeners() {
        new Delete().from(Opener.class).execute();
    }

    /**
     * Wipes offline keys, openers and doors for all sites. The stored user and the actuator logs
     * are left in place.
     */
    public static void clearAllData() {
        clearOfflineKeys();
        clearOpeners();
        clearSiteDoor();
    }
}
