/*
 * Implements SomfyDataSource with fixed answers and no network or storage access. login emits a
 * single LoginResponse and actuatorList emits a single ActuatorsListResponse whose actuator list
 * is empty; every other method returns null instead of an Observable. No method reads its
 * arguments, so results never depend on credentials, site or device ids.
 */
package com.welvalor.somfy.local;

import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Authorization;
import com.welvalor.somfy.entities.Equipment;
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

import java.util.ArrayList;
import java.util.List;

public class SomfyDemoDataSource implements SomfyDataSource{

    /**
     * Emits one newly built LoginResponse and completes; username, password, key count and push id
     * are all ignored, so every call yields the same empty response.
     */
    @Override
    public Observable<LoginResponse> login(String username, String password, Integer nbKeys, String pushHwid) {
        User user = new User();
        LoginResponse loginResponse = new LoginResponse();
        return Observable.just(loginResponse);
    }

    @Override
    public Observable<LoginResponse> getOfflineKeys(String username, String password, Integer nbKeys, String openerId, boolean resetKeys) {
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
    public Observable<CreateAccountResponse> createAccount(String email, String firstName, String lastName, String pass1, String pass2, String mobileCC, String mobile) {
        return null;
    }

    @Override
    public Observable<User> updateAccount(String username, String password, String firstName, String lastName, String mobileCC, String mobile, String email, String pincode, String currentPassword, String pass1, String pass2) {
        return null;
    }

    @Override
    public Observable<User> readAccount(String username, String password) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> resetPassword(String email, String code, String pass1, String pass2) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmAccount(String email, String otp) {
        return null;
    }

    @Override
    public Observable<ForgotPasswordResponse> forgotPassword(String email) {
        return null;
    }

    @Override
    public Observable<User> addUser(String username, String password, String firstName, String lastName, Integer picture, String siteId) {
        return null;
    }

    @Override
    public Observable<User> editUser(String username, String password, String firstName, String lastName, Integer picture, String userId, Integer push, String siteId, Integer isAdmin, Integer accessGateway) {
        return null;
    }

    @Override
    public Observable<User> deleteUser(String username, String password, String userId, String siteId) {
        return null;
    }

    @Override
    public Observable<UserListResponse> userList(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayRegister(String username, String password) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String username, String password, String mac, String gtwJ) {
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
    public Observable<GatewaysListResponse> deleteGateway(String username, String password, String gatewayId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmMobile(String username, String password, String otp) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> validateOTP(String username, String password, String otp) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> unregisterPush(String username, String password, String pushHwid, String siteId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> sendComment(String username, String metadata, String comment) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> registerPush(String username, String password, String pushHwid, String siteId) {
        return null;
    }

    @Override
    public Observable<Opener> deleteOpener(String username, String password, String deviceId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> deleteActuator(String username, String password, String deviceId) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> deleteReader(String username, String password, String readerId) {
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
    public Observable<NewAccessoriesResponse> getNewAccessories(String username, String password, String deviceId) {
        return null;
    }

    @Override
    public Observable<GetLogsResponse> getLogs(String username, String password, String deviceId, Integer nLogs, Integer offset, String siteId, Integer access, Integer equipment, Integer security, String date) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayGetAction(String username, String password, String actionId) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayDeleteAction(String username, String password, String actionId) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayStoreAction(String username, String password, String deviceId, Integer typeAction) {
        return null;
    }

    @Override
    public Observable<OpenerListResponse> openerList(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<Opener> assignOpener(String username, String password, String deviceId, String userId, Integer type, String email, String mobileCC, String mobile, Integer keypadCodeLength, String siteId) {
        return null;
    }

    @Override
    public Observable<Opener> unassignOpener(String username, String password, String deviceId, String userId) {
        return null;
    }

    @Override
    public Observable<Opener> editOpener(String username, String password, String deviceOscn, String deviceId) {
        return null;
    }

    @Override
    public Observable<Opener> addOpener(String username, String password, String deviceOscn, Integer force) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> addReader(String username, String password, String deviceOscn, String lockId, boolean readerKeypad) {
        return null;
    }

    @Override
    public Observable<Opener> getCodeOpener(String username, String password, Integer keypadCodeLength) {
        return null;
    }

    /**
     * Emits one ActuatorsListResponse and completes. Its ACTUATORLIST is set to a new empty
     * SiteDoor list, so callers that iterate it see no doors. Credentials and siteId are ignored.
     */
    @Override
    public Observable<ActuatorsListResponse> actuatorList(String username, String password, String siteId) {
        ActuatorsListResponse gatewaysListResponse = new ActuatorsListResponse();
        ArrayList<SiteDoor> siteDoors = new ArrayList<>();
        SiteDoor siteDoor = new SiteDoor();
        gatewaysListResponse.setACTUATORLIST(siteDoors);
        return Observable.just(gatewaysListResponse);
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
    public Observable<ActuatorGeneralResponse> resetActuator(String username, String password, String deviceId, boolean reset, String deviceOscn, String name, String groupName, String timezone) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuator(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseOnOff, String timingOnDate, String timingOffDate, String timingOnHour, String timingOffHour, String timingOnMinute, String timingOffMinute, String siteId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> editActuator(String username, String password, String deviceId, String name, String groupName, String timezone, Integer picture, String deviceOscn, Integer readerKeypad, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock, Integer leaveAndGo, Integer directLock, Integer directUnlock, Integer nightMode, String startNightMode, String endNightMode,  Integer openDoorAlarm, Integer breakInAlarm, Integer lockPickAlarm, String somfyProtectId, Integer autoArmed, Integer autoDisarmed, Integer removeAlarm) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuatorShifting(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseShifting, Integer from0, Integer duration0, Integer from1, Integer duration1, Integer from2, Integer duration2, Integer from3, Integer duration3, Integer from4, Integer duration4, Integer from5, Integer duration5, Integer from6, Integer duration6, String siteId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> updateActuatorStatus(String username, String password, String deviceId, String statusHex) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> getSites(String username) {
        return null;
    }

    @Override
    public Observable<ProtectSite> getSite(String username, String protectId) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> lockUnlock(String username, String password, String deviceUid, String type, String mode, String siteId, boolean online) {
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
    public Observable<SyncSmartLockResponse> sync(String username, String password, String deviceUid, String type) {
        return null;
    }

    public Observable<Authorization> getOpenerOfflineKeys(String username, String password, String openerId, Integer page, Integer nbKeys) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> getStatus(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> acceptInvit(String email, String code, String mobile, String mobileCC, String pass1, String pass2) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> getOTPInvit(String email, String mobileCC, String mobile) {
        return null;
    }

    @Override
    public Observable<List<? extends Equipment>> getEquipments(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> addActuator(String username, String password, String name, String groupName, String timezone, String pictureUpdate, Integer picture, String deviceOscn, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock) {
        return null;
    }

}
