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
 * call. Boxed Integer arguments accept null. The primitive boolean ones (latch, enabled, bono,
 * factresettype) always need a value.
 */
public interface SomfyDataSource {

    /**
     * Order here is authorization, parent, session, as in lockUnlock, deleteUser and
     * deleteGateway.
     */
    Observable<SyncSmartLockResponse> sync(String authorization,
                                           String parent,
                                           String session,
                                           String since);

    /**
     * otp is a String here, as in confirmMobile, confirmAccount and resetPassword, but
     * getCodeOpener takes it as an Integer.
     */
    Observable<SyncSmartLockResponse> lockUnlock(String authorization,
                                                 String parent,
                                                 String session,
                                                 String otp,
                                                 String method,
                                                 String device,
                                                 boolean latch);

    /**
     * id comes before parent and session. zone is a String here but an Integer in assignActuator.
     */
    Observable<Opener> assignOpener(String authorization,
                                    String id,
                                    String parent,
                                    String session,
                                    Integer control,
                                    String zone,
                                    String name,
                                    String type,
                                    Integer leds,
                                    String key);

    /**
     * The order is reversed here: session first, authorization third.
     */
    Observable<User> addUser(String session,
                             String parent,
                             String authorization,
                             String name,
                             Integer role,
                             String email);

    /**
     * id comes first, then session, parent, authorization. This does not match addUser or
     * deleteUser.
     */
    Observable<User> editUser(String id,
                              String session,
                              String parent,
                              String authorization,
                              Integer role,
                              String email,
                              Integer lock,
                              String pushtoken,
                              Integer cartindex,
                              Integer enabled);


    /**
     * authorization, parent, session, then id last, unlike editUser where id leads.
     */
    Observable<User> deleteUser(String authorization,
                                String parent,
                                String session,
                                String id
    );

    Observable<GatewaysListResponse> gatewayList(String authorization,
                                                 String parent);

    Observable<GatewaysListResponse> deleteGateway(String authorization,
                                                   String parent,
                                                   String session);

    /**
     * Every numeric argument is a boxed Integer, so any of them can be passed as null.
     */
    Observable<GetLogsResponse> getLogs(String token,
                                        String client,
                                        String site,
                                        Integer offset,
                                        Integer size,
                                        String filter,
                                        Integer from,
                                        Integer to,
                                        Integer timezone,
                                        String actuator);

    Observable<GatewayRegisterResponse> gatewayRegister(String token,
                                                        String client);

    /**
     * Returns the same response type as gatewayRegister, so a mix-up between the two is not caught
     * by the compiler.
     */
    Observable<GatewayRegisterResponse> gatewayConfirmRegister(String token,
                                                               String client,
                                                               String site,
                                                               String code);
    Observable<InvitationResponse> acceptInvit(String token,
                                                                  String client,
                                                                  String site,
                                                                  String contact,
                                                                  String username,
                                                                  String descinvitation);

    Observable<InvitationResponse> getOTPInvit(String token,
                                               String client,
                                               String site);

    Observable<GatewayActionResponse> gatewayStoreAction(String token,
                                                         String client,
                                                         String site,
                                                         Integer code);

    /**
     * Takes host and x_host_token in place of client and site, plus a list of codes, yet returns
     * the gateway list type.
     */
    Observable<GatewaysListResponse> gatewayScanResults(String token,
                                                  String host,
                                                  String x_host_token,
                                                        List<String> code
                                                        );

    Observable<GatewayActionResponse> gatewayGetAction(String token,
                                                       String client,
                                                       String site);

    Observable<GatewayActionResponse> gatewayDeleteAction(String token,
                                                          String client,
                                                          String site);

    /**
     * registerPush and unregisterPush share the same parameter list, so calling the wrong one
     * still compiles.
     */
    Observable<GeneralResponse> registerPush(String authorization,
                                             String pushtoken,
                                             String language,
                                             String session);

    Observable<GeneralResponse> unregisterPush(String authorization,
                                               String pushtoken,
                                               String language,
                                               String session
    );

    Observable<GeneralResponse> sendComment(String authorization,
                                            String comment,
                                            String session);

    Observable<GeneralResponse> confirmMobile(String token,
                                             String phone,
                                             String otp);

    Observable<ProtectSitesGeneralResponse> toggleProtect(String token,
                                                          String client,
                                                          String site);

    Observable<ProtectSitesGeneralResponse> triggerAlarm(String token,
                                                         String client);

    Observable<SyncSmartLockResponse> syncDone(String token,
                                               String client,
                                               String site);


    Observable<ProtectSitesGeneralResponse> getSites
            (String token);

    /**
     * The only sign-in call that takes no authorization argument.
     */
    Observable<LoginResponse> login(String email,
                                    String password,
                                    Integer mkey,
                                    String platform);

    Observable<GeneralResponse> validateOTP(String token,
                                            String id,
                                            String code);

    Observable<GeneralResponse> confirmAccount(String authorization,
                                               String otp);

    Observable<CreateAccountResponse>createAccount(String authorization,
                                                   String name,
                                                   String last_name,
                                                   String email,
                                                   String password,
                                                   String language,
                                                   String country
                                                   );

    Observable<GeneralResponse> resetPassword(String authorization,
                                              String email,
                                              String otp,
                                              String password);


    /**
     * Takes email alone, with no token.
     */
    Observable<ForgotPasswordResponse> forgotPassword(String email);

    Observable<GeneralResponse> deleteAccount(String authorization,
                                              String client);

    Observable<ProtectSite> getSite(String authorization,
                                    String site);

    Observable<User> readAccount(String authorization,
                                 String client);

    /**
     * Eleven String arguments in a row, including stringNumber and stringTypes. Only their
     * position tells them apart.
     */
    Observable<User> updateAccount(String authorization,
                                   String email,
                                   String name,
                                   String last_name,
                                   String stringNumber,
                                   String language,
                                   String country,
                                   String accept,
                                   String pushToken,
                                   String password,
                                   String stringTypes);

    /**
     * Returns LoginResponse, the same type as login.
     */
    Observable<LoginResponse> getOfflineKeys(String authorization,
                                             String email,
                                             Integer type,
                                             String password,
                                             boolean bono);

    Observable<User> logout(String authorization,
                            String email,
                            String session);

    /**
     * Because of the wildcard, callers can read elements as Equipment but cannot add to the list,
     * except null.
     */
    Observable<List<? extends Equipment>> getEquipments(String authorization,
                                                        String email,
                                                        String site);


    /**
     * The Opener methods take email where most others take client.
     */
    Observable<Opener> addOpener(String authorization,
                                 String email,
                                 String name,
                                 Integer isEnabled);


    Observable<Opener> editOpener(String authorization,
                                     String email,
                                     String name,
                                     String password);

    /**
     * otp is an Integer here, unlike the String otp of the other methods.
     */
    Observable<Opener> getCodeOpener(String authorization,
                                     String email,
                                     Integer otp);

    Observable<NewAccessoriesResponse> getNewAccessories(String token,
                                                         String client,
                                                         String site);
    Observable<Opener> deleteOpener(String authorization,
                                    String email,
                                    String site);

    Observable<Opener> unassignOpener(String authorization,
                                      String email,
                                      String site,
                                      String role);

    /**
     * actuatorList and getStatus have identical parameters and return type, so a mix-up is not
     * caught by the compiler.
     */
    Observable<ActuatorsListResponse>  actuatorList(String token,
                                          String client,
                                          String site);

    Observable<ActuatorsListResponse>  getStatus(String token,
                                          String client,
                                          String site);

    Observable<OpenerListResponse>  openerList(String token,
                                          String client,
                                          String site);

    /**
     * enabled is a primitive boolean, so each call must choose a value.
     */
    Observable<ActuatorReader> addReader (String authorization,
                                          String client,
                                          String site,
                                          String name,
                                          boolean enabled);
    Observable<ActuatorReader> deleteReader(String authorization,
                                            String client,
                                            String site);

    Observable<SyncSmartLockResponse> syncReader(String authorization,
                                          String client,
                                          String site);


    Observable<UserListResponse>  userList(String token,
                                           String client,
                                           String site);


    /**
     * pk is an Integer here and in editActuator, but a String in resetActuator and
     * setActuatoReaderKeypad.
     */
    Observable<ActuatorGeneralResponse> addActuator(String authorization,
                                                    String client,
                                                    String site,
                                                    String name,
                                                    String pgw,
                                                    String localization,
                                                    Integer type,
                                                    String manufacturer,
                                                    Integer pk,
                                                    Integer mode,
                                                    Integer configuration);
    Observable<ActuatorGeneralResponse> deleteActuator(String authorization,
                                                String client,
                                                String site
                                                );
    /**
     * id comes before parent, and zone is an Integer, unlike assignOpener.
     */
    Observable<ActuatorGeneralResponse> assignActuator(String authorization,
                                                       String id,
                                                       String parent,
                                                       String session,
                                                       Integer control,
                                                       Integer zone,
                                                       String type,
                                                       String manufacturer,
                                                       String channel,
                                                       String dooropen,
                                                       String dooropenmob,
                                                       String dooropenall,
                                                       String dooropenallmob);

    /**
     * parent comes before id here, the opposite of assignActuator. The sixteen options are told
     * apart only by position.
     */
    Observable<ActuatorGeneralResponse> assignActuatorShifting(String authorization,
                                                       String parent,
                                                       String id,
                                                       String session,
                                                       Integer option1,
                                                       Integer option2,
                                                       Integer option3,
                                                       Integer option4,
                                                       Integer option5,
                                                       Integer option6,
                                                       Integer option7,
                                                       Integer option8,
                                                       Integer option9,
                                                       Integer option10,
                                                       Integer option11,
                                                       Integer option12,
                                                       Integer option13,
                                                       Integer option14,
                                                       Integer option15,
                                                       Integer option16,
                                                       String typeSomfy);

    /**
     * Two String identifiers, id and cod, follow site, so their order matters.
     */
    Observable<ActuatorGeneralResponse> unassignActuator(String authorization,
                                                  String client,
                                                  String site,
                                                  String id,
                                                  String cod
    );

    Observable<ActuatorGeneralResponse> updateActuatorStatus(String authorization,
                                                      String client,
                                                      String site,
                                                      String idx);

    /**
     * factresettype is a primitive boolean and always needs a value. pk is a String here.
     */
    Observable<ActuatorGeneralResponse> resetActuator(String authorization,
                                               String client,
                                               String site,
                                               boolean factresettype,
                                               String pgw,
                                               String type,
                                               String manufacturer,
                                               String pk
    );

    /**
     * Twenty-five positional arguments. typ is a String while type is an Integer, and several
     * consecutive Integers can be swapped without a compile error.
     */
    Observable<ActuatorGeneralResponse> editActuator(String authorization,
                                              String client,
                                              String site,
                                              String name,
                                              String typ,
                                              String d,
                                              Integer type,
                                              String manufacturer,
                                              Integer pk,
                                              Integer speed,
                                              Integer setpointstopt,
                                              Integer setopt,
                                              Integer lunderopt,
                                              Integer moptendcross,
                                              Integer earlyencoderopt,
                                              Integer extraopt,
                                              String sensorconfig,
                                              String autoconfig,
                                              Integer selport,
                                              Integer selopt1,
                                              Integer selopt2,
                                              String lampflash,
                                              Integer invdevrole,
                                              Integer behaviorlamp,
                                              Integer warningworktime);


    /**
     * warningworktime comes before pk, and pk and pk2 are both Strings, so only their position
     * separates them.
     */
    Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String authorization,
                                                         String client,
                                                         String site,
                                                         Integer warningworktime,
                                                         String pk,
                                                         String name,
                                                        String pk2,
                                                        String manufacturer);
}
