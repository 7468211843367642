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

/**
 * Local implementation of SomfyDataSource that builds responses in memory without calling any
 * server.
 */
public class SomfyDemoDataSource implements SomfyDataSource{

    /**
     * Ignores every argument and emits one empty LoginResponse at once, so any username and
     * password get the same result. Observable.just emits and completes synchronously on
     * subscribe.
     */
    @Override
    public Observable<LoginResponse> login(String username, String password, Integer clientID, String token) {
        User user = new User();
        LoginResponse loginResponse = new LoginResponse();
        return Observable.just(loginResponse);
    }

    @Override
    public Observable<LoginResponse> getOfflineKeys(String authorization3s, String siteId, Integer clientID, String token, boolean url) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> deleteAccount(String authorization3s, String siteId) {
        return null;
    }

    @Override
    public Observable<User> logout(String authorization3s, String username, String password) {
        return null;
    }

    @Override
    public Observable<CreateAccountResponse> createAccount(String authorization3s, String passwordHU, String email, String host, String firstName, String lastName, String comments) {
        return null;
    }

    @Override
    public Observable<User> updateAccount(String authorization3s, String username, String password, String currentPasswordHU, String newPasswordHU, String email, String phone, String href, String addressManual, String gps, String locale) {
        return null;
    }

    @Override
    public Observable<User> readAccount(String authorization3s, String siteId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> resetPassword(String authorization3s, String passwordHU, String host, String code) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmAccount(String authorization3s, String code) {
        return null;
    }

    @Override
    public Observable<ForgotPasswordResponse> forgotPassword(String email) {
        return null;
    }

    @Override
    public Observable<User> addUser(String authorization3s, String siteId, String passwordHU, String email, Integer userLevel, String name) {
        return null;
    }

    @Override
    public Observable<User> editUser(String authorization3s, String siteId, String userId, String name, Integer userLevel, String email, Integer clientID, String method, Integer latitude, Integer longitude) {
        return null;
    }

    @Override
    public Observable<User> deleteUser(String authorization3s, String siteId, String userId, String username) {
        return null;
    }

    @Override
    public Observable<UserListResponse> userList(String authorization3s, String siteId, String username) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayRegister(String authorization3s, String siteId) {
        return null;
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String authorization3s, String siteId, String identifier, String passwordHU) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> gatewayList(String authorization3s, String siteId) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> gatewayScanResults(String authorization3s, String siteId, String gatewayId, List<String> Ips) {
        return null;
    }

    @Override
    public Observable<GatewaysListResponse> deleteGateway(String authorization3s, String siteId, String gatewayId) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> confirmMobile(String authorization3s, String siteId, String id) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> validateOTP(String authorization3s, String siteId, String createdAPIOneTimePasswordToken) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> unregisterPush(String authorization3s, String siteId, String id, String sID) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> sendComment(String authorization3s, String siteId, String comment) {
        return null;
    }

    @Override
    public Observable<GeneralResponse> registerPush(String authorization3s, String siteId, String id, String sID) {
        return null;
    }

    @Override
    public Observable<Opener> deleteOpener(String authorization3s, String siteId, String openerId) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> deleteActuator(String authorization3s, String siteId, String actuatorId) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> deleteReader(String authorization3s, String siteId, String readerId) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> toggleProtect(String authorization3s, String siteId, String valueS) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> triggerAlarm(String authorization3s, String siteId) {
        return null;
    }

    @Override
    public Observable<NewAccessoriesResponse> getNewAccessories(String authorization3s, String siteId, String username) {
        return null;
    }

    @Override
    public Observable<GetLogsResponse> getLogs(String authorization3s, String siteId, String lock, Integer startIndex, Integer endIndex, String skipRequest, Integer type, Integer c, Integer r, String localeTimeZones) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayGetAction(String authorization3s, String siteId, String actionIDA) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayDeleteAction(String authorization3s, String siteId, String actionIDA) {
        return null;
    }

    @Override
    public Observable<GatewayActionResponse> gatewayStoreAction(String authorization3s, String siteId, String actionIDA, Integer timestamp) {
        return null;
    }

    @Override
    public Observable<OpenerListResponse> openerList(String authorization3s, String siteId, String username) {
        return null;
    }

    @Override
    public Observable<Opener> assignOpener(String authorization3s, String siteId, String openerId, String name, Integer mode, String destinationID, String clientID, String pincode, Integer localizationID, String artichoke) {
        return null;
    }

    @Override
    public Observable<Opener> unassignOpener(String authorization3s, String siteId, String openerId, String username) {
        return null;
    }

    @Override
    public Observable<Opener> editOpener(String authorization3s, String siteId, String openerId, String name) {
        return null;
    }

    @Override
    public Observable<Opener> addOpener(String authorization3s, String siteId, String openerId, Integer deviceType) {
        return null;
    }

    @Override
    public Observable<ActuatorReader> addReader(String authorization3s, String siteId, String readerId, String name, boolean state) {
        return null;
    }

    @Override
    public Observable<Opener> getCodeOpener(String authorization3s, String siteId, Integer openerId) {
        return null;
    }

    /**
     * Emits one response whose actuator list is set explicitly to an empty list. Callers then see
     * no doors instead of a null list. Nothing else is filled in, and all arguments are ignored.
     */
    @Override
    public Observable<ActuatorsListResponse> actuatorList(String authorization3s, String siteId, String username) {
        ActuatorsListResponse gatewaysListResponse = new ActuatorsListResponse();
        ArrayList<SiteDoor> siteDoors = new ArrayList<>();
        SiteDoor siteDoor = new SiteDoor();
        gatewaysListResponse.setACTUATORLIST(siteDoors);
        return Observable.just(gatewaysListResponse);
    }

    @Override
    public Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String authorization3s, String siteId, String username, Integer keypadCmd, String lock, String readerId, String onOff, String keypadResultProFile) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> unassignActuator(String authorization3s, String siteId, String username, String doorId, String username1) {
        return null;
    }
    @Override
    public Observable<ActuatorGeneralResponse> resetActuator(String authorization3s, String siteId, String username, boolean isShift, String doorId, String mode, String name, String time) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuator(String authorization3s, String siteId, String username, String doorId, Integer mode, Integer pincode, String name, String username1, String type, String pinCodeDeviceId, String concentratorBoxAddress, String concentratorBoxDeviceId, String shares) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> editActuator(String authorization3s, String siteId, String username, String doorId, String shares, String appendShares, Integer mode, String name, Integer pincode, Integer username1, Integer time, Integer type, Integer pinCodeDeviceId, Integer concentratorBoxAddress, Integer concentratorBoxDeviceId, Integer modeShift, String closingPin, String openPin,  Integer activateOnStartPosition, Integer forceAutoUpdate, Integer deleteBlindReversalTime, String currentDoorId, Integer doorUpdateMode, Integer usAnOpeningLevelControl, Integer commonOpeningMode) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuatorShifting(String authorization3s, String siteId, String username, String doorId, Integer closingCmd, Integer openingCmd, Integer stop, Integer shiftedOpeningCmd, Integer shiftedOpeningDevicePosition, Integer shiftedClosingCmd, Integer shiftedClosingDevicePosition, Integer shiftedStopCmd, Integer openingCmdDevicePosition, Integer closingCmdDevicePosition, Integer stopCmdDevicePosition, Integer openingTarget, Integer closingTarget, Integer fullOpeningDelay, Integer fullClosingDelay, Integer openingShiftingDelay, String name) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> updateActuatorStatus(String authorization3s, String siteId, String username, String doorId) {
        return null;
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> getSites(String authorization3s) {
        return null;
    }

    @Override
    public Observable<ProtectSite> getSite(String siteId, String siteType) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> lockUnlock(String authorization3s, String siteId, String lockId, String onOff, String remoteCommandID, String onlineKey, boolean isOffline) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> syncReader(String authorization3s, String siteId, String sID) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> syncDone(String authorization3s, String siteId, String sID) {
        return null;
    }

    @Override
    public Observable<SyncSmartLockResponse> sync(String authorization3s, String siteId, String freeAccess, String remoteCommandID) {
        return null;
    }

    public Observable<Authorization> getOpenerOfflineKeys(String authorization3s, String siteId, String clientID, Integer openerId, Integer onlineKey) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> getStatus(String authorization3s, String siteId, String onOff) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> acceptInvit(String almaPlus, String siteId, String invitationToken, String invitationLast, String passwordALMAppString, String OPT) {
        return null;
    }

    @Override
    public Observable<InvitationResponse> getOTPInvit(String authorization3s, String siteId, String invitaionToken) {
        return null;
    }

    @Override
    public Observable<List<? extends Equipment>> getEquipments(String authorization3s, String siteId, String username) {
        return null;
    }

    @Override
    public Observable<ActuatorGeneralResponse> addActuator(String authorization3s, String siteId, String username, String selKeypadSerial, String openerIds, String shares, Integer type, String serial, Integer destination, Integer destinationID, Integer appendShares) {
        return null;
    }

}
