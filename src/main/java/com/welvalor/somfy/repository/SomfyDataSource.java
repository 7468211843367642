/*
 * Declares the app's remote operations for accounts, invitations, users, gateways, push
 * registration, protect sites, openers, readers and actuators. Each returns an RxJava Observable
 * that callers subscribe to for the parsed response. Most methods take username and password
 * first. The invitation, account creation, account confirmation and password reset calls start
 * with email instead, and sendComment, toggleProtect, triggerAlarm, getSites and getSite take
 * username without a password. Several methods share a response type, such as gatewayList and
 * deleteGateway both returning GatewaysListResponse, so a result's type alone does not tell which
 * call produced it.
 */
package com.welvalor.somfy.repository;

import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.ProtectSite;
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

import io.reactivex.Observable;

import java.util.List;

/**
 * Remote operations, each returning an Observable of the parsed response. Arguments are positional
 * and mostly Strings, so swapped arguments of the same type still compile. The order of the shared
 * identifiers changes between methods, so check each signature instead of copying a neighbouring
 * call. Boxed Integer arguments accept null. The primitive boolean ones (online, readerKeypad,
 * resetKeys, reset) always need a value.
 */
public interface SomfyDataSource {

    /**
     * Order here is username, password, deviceUid, as in lockUnlock, syncReader and
     * syncDone.
     */
    Observable<SyncSmartLockResponse> sync(String username,
                                           String password,
                                           String deviceUid,
                                           String type);

    /**
     * deviceUid, type and mode are all Strings here, so only their position tells them
     * apart.
     */
    Observable<SyncSmartLockResponse> lockUnlock(String username,
                                                 String password,
                                                 String deviceUid,
                                                 String type,
                                                 String mode,
                                                 String siteId,
                                                 boolean online);

    /**
     * deviceId comes before userId, as in assignActuator. siteId comes last.
     */
    Observable<Opener> assignOpener(String username,
                                    String password,
                                    String deviceId,
                                    String userId,
                                    Integer type,
                                    String email,
                                    String mobileCC,
                                    String mobile,
                                    Integer keypadCodeLength,
                                    String siteId);

    /**
     * siteId comes last here, after the user fields.
     */
    Observable<User> addUser(String username,
                             String password,
                             String firstName,
                             String lastName,
                             Integer picture,
                             String siteId);

    /**
     * userId comes after firstName, lastName and picture here. This does not match
     * deleteUser.
     */
    Observable<User> editUser(String username,
                              String password,
                              String firstName,
                              String lastName,
                              Integer picture,
                              String userId,
                              Integer push,
                              String siteId,
                              Integer isAdmin,
                              Integer accessGateway);


    /**
     * username, password, userId, then siteId last, unlike editUser where userId follows the
     * name fields.
     */
    Observable<User> deleteUser(String username,
                                String password,
                                String userId,
                                String siteId
    );

    /**
     * Takes only the credentials pair. deleteGateway returns the same type and adds one more
     * argument, gatewayId.
     */
    Observable<GatewaysListResponse> gatewayList(String username,
                                                 String password);

    /**
     * gatewayId comes third, after the credentials. The result has the same list type as
     * gatewayList.
     */
    Observable<GatewaysListResponse> deleteGateway(String username,
                                                   String password,
                                                   String gatewayId);

    /**
     * Ten arguments in this order: deviceId; the Integers nLogs and offset; siteId; the three
     * Integer flags access, equipment and security; and date as a String last. nLogs and offset
     * sit side by side with the same type, so swapping them still compiles.
     */
    Observable<GetLogsResponse> getLogs(String username,
                                        String password,
                                        String deviceId,
                                        Integer nLogs,
                                        Integer offset,
                                        String siteId,
                                        Integer access,
                                        Integer equipment,
                                        Integer security,
                                        String date);

    /**
     * Credentials only. gatewayConfirmRegister returns the same GatewayRegisterResponse and adds
     * mac and gtwJ.
     */
    Observable<GatewayRegisterResponse> gatewayRegister(String username,
                                                        String password);

    /**
     * mac comes before gtwJ. Both are Strings, so only position separates them.
     */
    Observable<GatewayRegisterResponse> gatewayConfirmRegister(String username,
                                                               String password,
                                                               String mac,
                                                               String gtwJ);
    /**
     * No username or password. email and code come first, then mobile before mobileCC, the reverse
     * of getOTPInvit and createAccount, then pass1 and pass2.
     */
    Observable<InvitationResponse> acceptInvit(String email,
                                                                  String code,
                                                                  String mobile,
                                                                  String mobileCC,
                                                                  String pass1,
                                                                  String pass2);

    /**
     * email, then mobileCC before mobile. Returns the same InvitationResponse as acceptInvit.
     */
    Observable<InvitationResponse> getOTPInvit(String email,
                                               String mobileCC,
                                               String mobile);

    /**
     * deviceId is a String and typeAction an Integer. The result type is shared with
     * gatewayGetAction and gatewayDeleteAction.
     */
    Observable<GatewayActionResponse> gatewayStoreAction(String username,
                                                         String password,
                                                         String deviceId,
                                                         Integer typeAction);

    /**
     * Takes a gatewayId and a list of lock MAC addresses, yet returns the gateway list type.
     */
    Observable<GatewaysListResponse> gatewayScanResults(String username,
                                                  String password,
                                                  String gatewayId,
                                                        List<String> macsLocks
                                                        );

    /**
     * Looks up by actionId after the credentials. gatewayDeleteAction has the same three-argument
     * shape and result type, so only the method name tells the two apart.
     */
    Observable<GatewayActionResponse> gatewayGetAction(String username,
                                                       String password,
                                                       String actionId);

    /**
     * Same arguments as gatewayGetAction: credentials, then actionId.
     */
    Observable<GatewayActionResponse> gatewayDeleteAction(String username,
                                                          String password,
                                                          String actionId);

    /**
     * pushHwid comes before siteId, and both are Strings. unregisterPush takes the same four
     * arguments in the same order.
     */
    Observable<GeneralResponse> registerPush(String username,
                                             String password,
                                             String pushHwid,
                                             String siteId);

    /**
     * Arguments mirror registerPush: credentials, pushHwid, siteId.
     */
    Observable<GeneralResponse> unregisterPush(String username,
                                               String password,
                                               String pushHwid,
                                               String siteId
    );

    /**
     * Takes username but no password. metadata comes before comment, and all three are Strings.
     */
    Observable<GeneralResponse> sendComment(String username,
                                            String metadata,
                                            String comment);

    /**
     * otp comes after the credentials. validateOTP has the same three String arguments and the
     * same GeneralResponse result.
     */
    Observable<GeneralResponse> confirmMobile(String username,
                                             String password,
                                             String otp);

    /**
     * Takes username without a password. protectId comes before mode, and both are Strings.
     */
    Observable<ProtectSitesGeneralResponse> toggleProtect(String username,
                                                          String protectId,
                                                          String mode);

    /**
     * username and protectId only, returning the same ProtectSitesGeneralResponse as toggleProtect
     * and getSites.
     */
    Observable<ProtectSitesGeneralResponse> triggerAlarm(String username,
                                                         String protectId);

    /**
     * Unlike sync, takes no type argument, but returns the same SyncSmartLockResponse.
     */
    Observable<SyncSmartLockResponse> syncDone(String username,
                                               String password,
                                               String deviceUid);


    /**
     * Only username, no password. getSite also takes a protectId and returns a single ProtectSite
     * instead of this response type.
     */
    Observable<ProtectSitesGeneralResponse> getSites
            (String username);

    /**
     * nbKeys is the number of offline keys requested with the login.
     */
    Observable<LoginResponse> login(String username,
                                    String password,
                                    Integer nbKeys,
                                    String pushHwid);

    /**
     * Same shape as confirmMobile: credentials, then otp, all Strings.
     */
    Observable<GeneralResponse> validateOTP(String username,
                                            String password,
                                            String otp);

    /**
     * Takes email rather than username, then otp, with no password.
     */
    Observable<GeneralResponse> confirmAccount(String email,
                                               String otp);

    /**
     * Seven Strings and no username: email, firstName and lastName, pass1 and pass2, then mobileCC
     * before mobile.
     */
    Observable<CreateAccountResponse>createAccount(String email,
                                                   String firstName,
                                                   String lastName,
                                                   String pass1,
                                                   String pass2,
                                                   String mobileCC,
                                                   String mobile
                                                   );

    /**
     * email, code, pass1, pass2: four Strings in a row, so their order matters.
     */
    Observable<GeneralResponse> resetPassword(String email,
                                              String code,
                                              String pass1,
                                              String pass2);


    /**
     * Takes only email and returns its own ForgotPasswordResponse type.
     */
    Observable<ForgotPasswordResponse> forgotPassword(String email);

    /**
     * Only the credentials pair. The result is the generic GeneralResponse.
     */
    Observable<GeneralResponse> deleteAccount(String username,
                                              String password);

    /**
     * username and protectId, with no password. The result is a single ProtectSite.
     */
    Observable<ProtectSite> getSite(String username,
                                    String protectId);

    /**
     * Credentials only. Returns the User entity, the same type updateAccount returns.
     */
    Observable<User> readAccount(String username,
                                 String password);

    /**
     * Eleven String arguments in a row, including password and currentPassword. Only their
     * position tells them apart.
     */
    Observable<User> updateAccount(String username,
                                   String password,
                                   String firstName,
                                   String lastName,
                                   String mobileCC,
                                   String mobile,
                                   String email,
                                   String pincode,
                                   String currentPassword,
                                   String pass1,
                                   String pass2);

    /**
     * Shares the LoginResponse result and the nbKeys argument with login, then adds openerId and
     * resetKeys after nbKeys.
     */
    Observable<LoginResponse> getOfflineKeys(String username,
                                             String password,
                                             Integer nbKeys,
                                             String openerId,
                                             boolean resetKeys);

    /**
     * pushHwid is the third argument here, while login places it after nbKeys.
     */
    Observable<User> logout(String username,
                            String password,
                            String pushHwid);

    /**
     * The result is a list of some Equipment subtype, so callers can read items as Equipment but
     * cannot add elements to it.
     */
    Observable<List<? extends Equipment>> getEquipments(String username,
                                                        String password,
                                                        String siteId);


    /**
     * addOpener and editOpener both take deviceOscn; editOpener also takes deviceId.
     */
    Observable<Opener> addOpener(String username,
                                 String password,
                                 String deviceOscn,
                                 Integer force);


    /**
     * deviceOscn comes before deviceId, and both are Strings, so swapping them still compiles.
     */
    Observable<Opener> editOpener(String username,
                                     String password,
                                     String deviceOscn,
                                     String deviceId);

    /**
     * keypadCodeLength is an Integer here, as in assignOpener.
     */
    Observable<Opener> getCodeOpener(String username,
                                     String password,
                                     Integer keypadCodeLength);

    /**
     * Takes deviceId after the credentials and returns NewAccessoriesResponse.
     */
    Observable<NewAccessoriesResponse> getNewAccessories(String username,
                                                         String password,
                                                         String deviceId);
    /**
     * Credentials, then deviceId. The result type is Opener, as with addOpener and editOpener.
     */
    Observable<Opener> deleteOpener(String username,
                                    String password,
                                    String deviceId);

    /**
     * deviceId comes before userId, matching assignOpener, but this method takes no siteId.
     */
    Observable<Opener> unassignOpener(String username,
                                      String password,
                                      String deviceId,
                                      String userId);

    /**
     * Credentials, then siteId. getStatus has the same arguments and the same
     * ActuatorsListResponse result.
     */
    Observable<ActuatorsListResponse>  actuatorList(String username,
                                          String password,
                                          String siteId);

    /**
     * Same three arguments and result type as actuatorList.
     */
    Observable<ActuatorsListResponse>  getStatus(String username,
                                          String password,
                                          String siteId);

    /**
     * Same argument order as actuatorList, returning OpenerListResponse.
     */
    Observable<OpenerListResponse>  openerList(String username,
                                          String password,
                                          String siteId);

    /**
     * readerKeypad is a primitive boolean, so each call must choose a value.
     */
    Observable<ActuatorReader> addReader (String username,
                                          String password,
                                          String deviceOscn,
                                          String lockId,
                                          boolean readerKeypad);
    /**
     * Takes readerId rather than the deviceOscn and lockId that addReader takes.
     */
    Observable<ActuatorReader> deleteReader(String username,
                                            String password,
                                            String readerId);

    /**
     * Returns SyncSmartLockResponse like sync, but takes no type.
     */
    Observable<SyncSmartLockResponse> syncReader(String username,
                                          String password,
                                          String deviceUid);


    /**
     * Credentials, then siteId, returning UserListResponse.
     */
    Observable<UserListResponse>  userList(String username,
                                           String password,
                                           String siteId);


    /**
     * picture is an Integer here and in editActuator, but pictureUpdate is a String.
     */
    Observable<ActuatorGeneralResponse> addActuator(String username,
                                                    String password,
                                                    String name,
                                                    String groupName,
                                                    String timezone,
                                                    String pictureUpdate,
                                                    Integer picture,
                                                    String deviceOscn,
                                                    Integer outsideHandle,
                                                    Integer lockKeepopenTimeout,
                                                    Integer actuatorAutoLock);
    /**
     * Takes only deviceId after the credentials. unassignActuator adds userId and siteId after it.
     */
    Observable<ActuatorGeneralResponse> deleteActuator(String username,
                                                String password,
                                                String deviceId
                                                );
    /**
     * deviceId comes before userId, as in assignOpener, and siteId comes last.
     */
    Observable<ActuatorGeneralResponse> assignActuator(String username,
                                                       String password,
                                                       String deviceId,
                                                       String userId,
                                                       Integer timingStatus,
                                                       Integer timingUseOnOff,
                                                       String timingOnDate,
                                                       String timingOffDate,
                                                       String timingOnHour,
                                                       String timingOffHour,
                                                       String timingOnMinute,
                                                       String timingOffMinute,
                                                       String siteId);

    /**
     * deviceId comes before userId here, as in assignActuator. The sixteen Integer options are
     * told apart only by position.
     */
    Observable<ActuatorGeneralResponse> assignActuatorShifting(String username,
                                                       String password,
                                                       String deviceId,
                                                       String userId,
                                                       Integer timingStatus,
                                                       Integer timingUseShifting,
                                                       Integer from0,
                                                       Integer duration0,
                                                       Integer from1,
                                                       Integer duration1,
                                                       Integer from2,
                                                       Integer duration2,
                                                       Integer from3,
                                                       Integer duration3,
                                                       Integer from4,
                                                       Integer duration4,
                                                       Integer from5,
                                                       Integer duration5,
                                                       Integer from6,
                                                       Integer duration6,
                                                       String siteId);

    /**
     * Three String identifiers, deviceId, userId and siteId, follow password, so their order
     * matters.
     */
    Observable<ActuatorGeneralResponse> unassignActuator(String username,
                                                  String password,
                                                  String deviceId,
                                                  String userId,
                                                  String siteId
    );

    /**
     * statusHex is passed as a String after deviceId, with no siteId.
     */
    Observable<ActuatorGeneralResponse> updateActuatorStatus(String username,
                                                      String password,
                                                      String deviceId,
                                                      String statusHex);

    /**
     * reset is a primitive boolean and always needs a value.
     */
    Observable<ActuatorGeneralResponse> resetActuator(String username,
                                               String password,
                                               String deviceId,
                                               boolean reset,
                                               String deviceOscn,
                                               String name,
                                               String groupName,
                                               String timezone
    );

    /**
     * Twenty-five positional arguments. groupName is a String while picture is an Integer, and
     * several consecutive Integers can be swapped without a compile error.
     */
    Observable<ActuatorGeneralResponse> editActuator(String username,
                                              String password,
                                              String deviceId,
                                              String name,
                                              String groupName,
                                              String timezone,
                                              Integer picture,
                                              String deviceOscn,
                                              Integer readerKeypad,
                                              Integer outsideHandle,
                                              Integer lockKeepopenTimeout,
                                              Integer actuatorAutoLock,
                                              Integer leaveAndGo,
                                              Integer directLock,
                                              Integer directUnlock,
                                              Integer nightMode,
                                              String startNightMode,
                                              String endNightMode,
                                              Integer openDoorAlarm,
                                              Integer breakInAlarm,
                                              Integer lockPickAlarm,
                                              String somfyProtectId,
                                              Integer autoArmed,
                                              Integer autoDisarmed,
                                              Integer removeAlarm);


    /**
     * isKeypad comes before deviceOscn, and deviceOscn, name and groupName are all Strings, so
     * only their position separates them.
     */
    Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String username,
                                                         String password,
                                                         String deviceId,
                                                         Integer isKeypad,
                                                         String deviceOscn,
                                                         String name,
                                                        String groupName,
                                                        String timezone);
}
