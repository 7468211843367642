package com.welvalor.somfy.rest;

import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Authorization;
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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SomfyApi {

    /**
     * @param mail    String
     * @param password        String
     * @param pwd2    String
     * @return Observable<InvitationResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=account/accept_invit_2&json=true")
    Observable<InvitationResponse> acceptInvit(@Query(value = "u") String mail, @Query(value = "c") String n, @Query(value = "n") String userFirstName, @Query(value = "cc") String countryCode, @Field(value = "PASS1") String password, @Field(value = "PASS2") String pwd2);

    /**
     * @param mail    String
     * @param password        String
     * @param siteId   String
     * @return Observable<ActuatorsListResponse>
     */
    @GET("index.php?page=actuator/list&json=true")
    Observable<ActuatorsListResponse> actuatorList(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail    String
     * @param password        String
     * @param name        String
     * @param groupName   String
     * @param actTz       String
     * @param actPicUpd   String
     * @param actPic      Integer
     * @param deviceOcsn  String
     * @param outSideDor  Integer
     * @param longopen    Integer
     * @param actAuoLock  Integer
     * @return Observable<ActuatorGeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=actuator/add&json=true")
    Observable<ActuatorGeneralResponse> addActuator(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "ACTUATOR_NAME") String name, @Field(value = "ACTUATOR_GROUP_NAME") String groupName, @Field(value = "ACTUATOR_TZ") String actTz, @Field(value = "ACTUATOR_PICTURE_UPDATED") String actPicUpd, @Field(value = "ACTUATOR_PICTURE") Integer actPic, @Field(value = "DEVICE_OCSN") String deviceOcsn, @Field(value = "_OUTSIDE_HANDLE") Integer outSideDor, @Field(value = "_LOCK_KEEPOPEN_TIMEOUT") Integer longopen, @Field(value = "ACTUATOR_AUTO_LOCK") Integer actAuoLock);

    /**
     * @param mail       String
     * @param password   String
     * @param deviceOcsn String
     * @param force      Integer
     * @return Observable<Opener>
     */
    @FormUrlEncoded
    @POST("index.php?page=opener/add&json=true")
    Observable<Opener> addOpener(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "DEVICE_OCSN") String deviceOcsn, @Field(value = "FORCE") Integer force);

    /**
     * @param mail             String
     * @param password         String
     * @param deviceOcsn       String
     * @param linkedActuatorId String
     * @param keypad           Integer
     * @return Observable<ActuatorReader>
     */
    @FormUrlEncoded
    @POST("index.php?page=reader/add&json=true")
    Observable<ActuatorReader> addReader(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "DEVICE_OCSN") String deviceOcsn, @Field(value = "READER_LINKED_ACTUATOR_ID") String linkedActuatorId, @Field(value = "READER_KEYPAD") Integer keypad);

    /**
     * @param mail     String
     * @param password String
     * @param name     String
     * @param lname    String
     * @param upic     Integer
     * @param npush    Integer
     * @param siteId   String
     * @return Observable<User>
     */
    @FormUrlEncoded
    @POST("index.php?page=user/add&json=true")
    Observable<User> addUser(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "FIRSTNAME") String name, @Field(value = "LASTNAME") String lname, @Field(value = "USER_PICTURE") Integer upic, @Field(value = "NOTIFIED_BY_PUSH") Integer npush, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail    String
     * @param password        String
     * @param name        String
     * @param userId      String
     * @param timingStatus               Integer
     * @param timingUseSchedule          Integer
     * @param activationDate             String
     * @param expirationDate             String
     * @param timingOnHour               String
     * @param calls                      String
     * @param timingOnMinute             String
     * @param timingOffMinute            String
     * @param siteId                     String
     * @return Observable<ActuatorGeneralResponse>
     */
    @GET("index.php?page=actuator/assign_user&json=true")
    Observable<ActuatorGeneralResponse> assignActuator(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String name, @Query(value = "us") String userId,
                                                       @Query(value = "TIMING_STATUS") Integer timingStatus, @Query(value = "TIMING_USE_ON_OFF") Integer timingUseSchedule,
                                                       @Query(value = "TIMING_ON_DATE") String activationDate, @Query(value = "TIMING_OFF_DATE") String expirationDate,
                                                       @Query(value = "TIMING_ON_HOUR") String timingOnHour, @Query(value = "TIMING_OFF_HOUR") String calls,
                                                       @Query(value = "TIMING_ON_MINUTE") String timingOnMinute, @Query(value = "TIMING_OFF_MINUTE") String timingOffMinute,
                                                       @Query(value = "SITE_ID") String siteId
    );

    /**
     * @param mail    String
     * @param password        String
     * @param name        String
     * @param userId      String
     * @param timingStatus               Integer
     * @param timingUseSchedule          Integer
     * @param from0                      Integer
     * @param dur0                       Integer
     * @param from1                      Integer
     * @param dur1                       Integer
     * @param from2                      Integer
     * @param dur2                       Integer
     * @param from3                      Integer
     * @param dur3                       Integer
     * @param from4                      Integer
     * @param dur4                       Integer
     * @param from5                      Integer
     * @param dur5                       Integer
     * @param from6                      Integer
     * @param dur6                       Integer
     * @param siteId                     String
     * @return Observable<ActuatorGeneralResponse>
     */
    @GET("index.php?page=actuator/assign_user&json=true")
    Observable<ActuatorGeneralResponse> assignActuatorShifting(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String name, @Query(value = "us") String userId,
                                                               @Query(value = "TIMING_STATUS") Integer timingStatus, @Query(value = "TIMING_USE_SHIFTING") Integer timingUseSchedule,
                                                               @Query(value = "TIMING_TS_FROM_0") Integer from0, @Query(value = "TIMING_TS_DUR_0") Integer dur0,
                                                               @Query(value = "TIMING_TS_FROM_1") Integer from1, @Query(value = "TIMING_TS_DUR_1") Integer dur1,
                                                               @Query(value = "TIMING_TS_FROM_2") Integer from2, @Query(value = "TIMING_TS_DUR_2") Integer dur2,
                                                               @Query(value = "TIMING_TS_FROM_3") Integer from3, @Query(value = "TIMING_TS_DUR_3") Integer dur3,
                                                               @Query(value = "TIMING_TS_FROM_4") Integer from4, @Query(value = "TIMING_TS_DUR_4") Integer dur4,
                                                               @Query(value = "TIMING_TS_FROM_5") Integer from5, @Query(value = "TIMING_TS_DUR_5") Integer dur5,
                                                               @Query(value = "TIMING_TS_FROM_6") Integer from6, @Query(value = "TIMING_TS_DUR_6") Integer dur6,
                                                               @Query(value = "SITE_ID") String siteId
    );

    /**
     * @param mail String
     * @param password     String
     * @param dv           String
     * @param us           String
     * @param email        String
     * @param mobileCc     String
     * @return Observable<Opener>
     */
    @GET("index.php?page=opener/assign&json=true")
    Observable<Opener> assignOpener(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Query(value = "us") String us, @Query(value = "type") Integer type, @Query(value = "EMAIL") String email, @Query(value = "MOBILE_CC") String mobileCc, @Query(value = "MOBILE") String MobileNumber, @Query(value = "KEYPAD_CODE_LENGTH") Integer KeyCodeLength, @Query(value = "lang") String lang, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail  String
     * @param n String
     * @param lang        String
     * @return Observable<GeneralResponse>
     */
    @GET("index.php?page=account/confirm&json=true")
    Observable<GeneralResponse> confirmAccount(@Query(value = "u") String mail, @Query(value = "c") String n, @Query(value = "lang") String lang);

    /**
     * @param mail    String
     * @param password        String
     * @param otp     String
     * @param channel String
     * @return Observable<GeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=account/cm_verify&json=true")
    Observable<GeneralResponse> confirmMobile(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "OTP1") String otp, @Field(value = "_OTP_CHANNEL") String channel);


    /**
     * @param username       String
     * @param firstname       String
     * @param name       String
     * @param password       String
     * @param cpassword       String
     * @param countryCode       String
     * @param mobile       String
     * @param lang       String
     * @return Observable<CreateAccountResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=account/create&json=true&APP_SSO=true")
    Observable<CreateAccountResponse> createAccount(@Field(value = "EMAIL") String username, @Field(value = "FIRSTNAME") String firstname, @Field(value = "LASTNAME") String name, @Field(value = "PASS1") String password, @Field(value = "PASS2") String cpassword, @Field(value = "MOBILE_CC") String countryCode, @Field(value = "MOBILE") String mobile, @Field(value = "ACCOUNT_LANG") String lang, @Query(value = "lang") String n, @Query(value = "LOGIN") String sso);

    /**
     * @param mail String
     * @param password     String
     * @return Observable<GeneralResponse>
     */
    @GET("index.php?page=account/delete&json=true")
    Observable<GeneralResponse> deleteAccount(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @return Observable<ActuatorGeneralResponse>
     */
    @GET("index.php?page=actuator/delete&json=true")
    Observable<ActuatorGeneralResponse> deleteActuator(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @return Observable<GatewaysListResponse>
     */
    @GET("index.php?page=gateway/delete&json=true")
    Observable<GatewaysListResponse> deleteGateway(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv);

    /**
     * @param mail String
     * @param password     String
     * @param dv           String
     * @return Observable<Opener>
     */
    @GET("index.php?page=opener/delete&json=true")
    Observable<Opener> deleteOpener(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv);

    /**
     * @param mail String
     * @param password     String
     * @param dv           String
     * @return Observable<ActuatorReader>
     */
    @GET("index.php?page=reader/delete&json=true")
    Observable<ActuatorReader> deleteReader(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv);

    /**
     * @param mail    String
     * @param password        String
     * @param us      String
     * @param siteId  String
     * @return Observable<User>
     */
    @GET("index.php?page=user/delete&json=true")
    Observable<User> deleteUser(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "us") String us, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @param name    String
     * @param groupname   String
     * @param actTz   String
     * @param actpic  Integer
     * @param dvOcsn  String
     * @param readkey Integer
     * @param outside Integer
     * @param lOpt    Integer
     * @param aoloc   Integer
     * @param leaveNGo       Integer
     * @param directLock     Integer
     * @param directUnlock   Integer
     * @param nightMode      Integer
     * @param startNightMode String
     * @param endNightMode   String
     * @param openDoorAlarm  Integer
     * @param breakinAlarm   Integer
     * @param lockPickAlarm  Integer
     * @param somfyProctect  String
     * @param automatedArm   Integer
     * @param autoDesarm     Integer
     * @param alarmCancel    Integer
     * @return Observable<ActuatorGeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=actuator/edit&json=true")
    Observable<ActuatorGeneralResponse> editActuator(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Field(value = "ACTUATOR_NAME") String name, @Field(value = "ACTUATOR_GROUP_NAME") String groupname, @Field(value = "ACTUATOR_TZ") String actTz, @Field(value = "ACTUATOR_PICTURE") Integer actpic, @Field(value = "DEVICE_OCSN") String dvOcsn, @Field(value = "READER_KEYPAD") Integer readkey, @Field(value = "_OUTSIDE_HANDLE") Integer outside, @Field(value = "_LOCK_KEEPOPEN_TIMEOUT") Integer lOpt, @Field(value = "ACTUATOR_AUTO_LOCK") Integer aoloc, @Field(value = "ACTUATOR_LEAVE_N_GO") Integer leaveNGo, @Field(value = "ACTUATOR_DIRECT_LOCK") Integer directLock, @Field(value = "ACTUATOR_DIRECT_UNLOCK") Integer directUnlock, @Field(value = "ACTUATOR_NIGHT_MODE") Integer nightMode, @Field(value = "ACTUATOR_START_NIGHT_MODE") String startNightMode, @Field(value = "ACTUATOR_END_NIGHT_MODE") String endNightMode, @Field(value = "ACTUATOR_OPEN_DOOR_ALARM") Integer openDoorAlarm, @Field(value = "ACTUATOR_BREAKIN_ALARM") Integer breakinAlarm, @Field(value = "ACTUATOR_LOCK_PICK_ALARM") Integer lockPickAlarm, @Field(value = "SOMFY_PROTECT_ID") String somfyProctect, @Field(value = "AUTO_ARMED") Integer automatedArm, @Field(value = "AUTO_DISARMED") Integer autoDesarm, @Field(value = "ACTUATOR_ALARM_CANCEL") Integer alarmCancel);

    /**
     * @param mail String
     * @param password     String
     * @param ocsn         String
     * @param dv           String
     * @return Observable<Opener>
     */
    @FormUrlEncoded
    @POST("index.php?page=opener/edit&json=true")
    Observable<Opener> editOpener(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "DEVICE_OCSN") String ocsn, @Query(value = "dv") String dv);

    /**
     * @param mail    String
     * @param password        String
     * @param us      String
     * @param name    String
     * @param lname   String
     * @param upic    Integer
     * @param npush   Integer
     * @param SITE_ID String
     * @param isAdmin Integer
     * @param access  Integer
     * @return Observable<User>
     */
    @FormUrlEncoded
    @POST("index.php?page=user/edit&json=true")
    Observable<User> editUser(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "us") String us, @Field(value = "FIRSTNAME") String name, @Field(value = "LASTNAME") String lname, @Field(value = "USER_PICTURE") Integer upic, @Field(value = "NOTIFIED_BY_PUSH") Integer npush, @Query(value = "SITE_ID") String SITE_ID, @Field(value = "_IS_ADMIN") Integer isAdmin, @Field(value = "HAS_ACCESS_GATEWAY") Integer access);

    /**
     * @param email String
     * @param n     String
     * @return Observable<ForgotPasswordResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=account/r_pwd&json=true")
    Observable<ForgotPasswordResponse> forgotPassword(@Field(value = "EMAIL") String email, @Query(value = "lang") String n);

    /**
     * @param mail    String
     * @param password        String
     * @param addr    String
     * @param token   String
     * @return Observable<GatewayRegisterResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=gateway/confirm_register&json=true")
    Observable<GatewayRegisterResponse> gatewayConfirmRegister(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "MAC_ADDRESS") String addr, @Field(value = "GTW_J") String token);

    /**
     * @param mail    String
     * @param password        String
     * @param aid     String
     * @return Observable<GatewayActionResponse>
     */
    @GET("index.php?page=gateway/delete_action&json=true")
    Observable<GatewayActionResponse> gatewayDeleteAction(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "a") String aid);

    /**
     * @param mail    String
     * @param password        String
     * @param aid     String
     * @return Observable<GatewayActionResponse>
     */
    @GET("index.php?page=gateway/get_action&json=true")
    Observable<GatewayActionResponse> gatewayGetAction(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "a") String aid);

    /**
     * @param mail    String
     * @param password        String
     * @return Observable<GatewaysListResponse>
     */
    @GET("index.php?page=gateway/list&json=true")
    Observable<GatewaysListResponse> gatewayList(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password);

    /**
     * @param mail    String
     * @param password        String
     * @return Observable<GatewayRegisterResponse>
     */
    @GET("index.php?page=gateway/register&json=true")
    Observable<GatewayRegisterResponse> gatewayRegister(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @param rangeLocks String
     * @return Observable<GatewaysListResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=gateway/load_scan_results&json=true")
    Observable<GatewaysListResponse> gatewayScanResults(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Field(value = "RANGE_LOCKS") String rangeLocks);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @param a       Integer
     * @return Observable<GatewayActionResponse>
     */
    @GET("index.php?page=gateway/store_action&json=true")
    Observable<GatewayActionResponse> gatewayStoreAction(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Query(value = "a") Integer a);

    /**
     * @param mail    String
     * @param password        String
     * @param siteId  String
     * @return Observable<LoginResponse>
     */
    @GET("index.php?page=account/get_authorization_list&json=true")
    Observable<LoginResponse> getAuthorizationList(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail   String
     * @param password       String
     * @param length Integer
     * @return Observable<Opener>
     */
    @GET("index.php?page=opener/get_code&json=true")
    Observable<Opener> getCodeOpener(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "length") Integer length);

    /**
     * @param mail     String
     * @param password         String
     * @param dv         String
     * @param n      Integer
     * @param offset     Integer
     * @param lang       String
     * @param SITE_ID    String
     * @param access     Integer
     * @param equipment  Integer
     * @param security   Integer
     * @param date       String
     * @return Observable<GetLogsResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=actuator/get_logs&json=true")
    Observable<GetLogsResponse> getLogs(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Field(value = "n") Integer n, @Field(value = "offset") Integer offset, @Query(value = "lang") String lang, @Query(value = "SITE_ID") String SITE_ID, @Query(value = "access") Integer access, @Query(value = "equipment") Integer equipment, @Query(value = "security") Integer security, @Query(value = "date") String date);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @return Observable<NewAccessoriesResponse>
     */
    @GET("index.php?page=actuator/get_new_accessories&json=true")
    Observable<NewAccessoriesResponse> getNewAccessories(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv);

    /**
     * @param mail  String
     * @param cc String
     * @param n  String
     * @param lang    String
     * @return Observable<InvitationResponse>
     */
    @GET("index.php?page=account/get_otp_for_invit&json=true")
    Observable<InvitationResponse> getOTPInvit(@Query(value = "u") String mail, @Query(value = "cc") String cc, @Query(value = "n") String n, @Query(value = "lang") String lang);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @param version Integer
     * @param nbk     Integer
     * @return Observable<Authorization>
     */
    @GET("index.php?page=opener/get_keys&json=true")
    Observable<Authorization> getOpenerOfflineKeys(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Query(value = "version") Integer version, @Query(value = "nbk") Integer nbk);

    /**
     * @param token String
     * @param id    String
     * @return Observable<ProtectSite>
     */
    @GET("site/{protectId}")
    Observable<ProtectSite> getSite(@Header("Authorization") String token, @Path("protectId") String id);

    /**
     * @param token String
     * @return Observable<ProtectSitesGeneralResponse>
     */
    @GET("site")
    Observable<ProtectSitesGeneralResponse> getSites(@Header("Authorization") String token);

    /**
     * @param mail   String
     * @param password       String
     * @param siteId String
     * @return Observable<ActuatorsListResponse>
     */
    @GET("index.php?page=actuator/get_status&json=true")
    Observable<ActuatorsListResponse> getStatus(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail       String
     * @param password           String
     * @param macAddress String
     * @param command    String
     * @param mode       String
     * @return Observable<SyncSmartLockResponse>
     */
    @GET("index.php?page=smartphone/open&json=true")
    Observable<SyncSmartLockResponse> lockUnlock(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "DEVICE_UID") String macAddress, @Query(value = "type") String command, @Query(value = "mode") String mode);

    /**
     * @param authorization Authorization header value
     * @param mail    String
     * @param password        String
     * @param nbKeys  Integer
     * @param oauth2  String
     * @return Observable<LoginResponse>
     */
    @Headers({
            "Content-Type:application/json",
            "Accept-Language:en"
    })
    @GET("index.php?page=smartphone/login&json=true")
    Observable<LoginResponse> login(@Header("Authorization") String authorization, @Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "nb_keys") Integer nbKeys, @Query(value = "oauth2") String oauth2);

    /**
     * @param mail       String
     * @param password           String
     * @param androidPid String
     * @return Observable<User>
     */
    @GET("index.php?page=account/logout&json=true")
    Observable<User> logout(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "push_hwid") String androidPid);

    /**
     * @param mail   String
     * @param password       String
     * @param siteId String
     * @return Observable<OpenerListResponse>
     */
    @GET("index.php?page=opener/list&json=true")
    Observable<OpenerListResponse> openerList(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail String
     * @param password     String
     * @return Observable<User>
     */
    @GET("index.php?page=account/read&json=true")
    Observable<User> readAccount(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password);

    /**
     * @param mail      String
     * @param password          String
     * @param hwid      String
     * @param siteId    String
     * @return Observable<GeneralResponse>
     */
    @GET("index.php?page=smartphone/register_push&json=true")
    Observable<GeneralResponse> registerPush(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "push_hwid") String hwid, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail   String
     * @param password       String
     * @param dv     String
     * @param ar     boolean
     * @param oi     String
     * @param nn     String
     * @param gn     String
     * @param tz     String
     * @return Observable<ActuatorGeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=actuator/edit&json=true")
    Observable<ActuatorGeneralResponse> resetActuator(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Field(value = "ACTUATOR_RESET") boolean ar, @Field(value = "DEVICE_OCSN") String oi, @Field(value = "ACTUATOR_NAME") String nn, @Field(value = "ACTUATOR_GROUP_NAME") String gn, @Field(value = "ACTUATOR_TZ") String tz);

    /**
     * @param mail    String
     * @param code    String
     * @param pass1   String
     * @param pass2   String
     * @return Observable<GeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=account/c_pwd&json=true")
    Observable<GeneralResponse> resetPassword(@Query(value = "u") String mail, @Query(value = "c") String code, @Field(value = "PASS1") String pass1, @Field(value = "PASS2") String pass2);

    /**
     * @param mail     String
     * @param metadata String
     * @param comment  String
     * @return Observable<GeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=smartphone/send_comment&json=true")
    Observable<GeneralResponse> sendComment(@Query(value = "LOGIN") String mail, @Field(value = "METADATA") String metadata, @Field(value = "COMMENT") String comment);

    /**
     * @param mail   String
     * @param password       String
     * @param dv     String
     * @param kp     Integer
     * @param oi     String
     * @param nn     String
     * @param gn     String
     * @param tz     String
     * @return Observable<ActuatorGeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=actuator/edit&json=true")
    Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Field(value = "READER_KEYPAD") Integer kp, @Field(value = "DEVICE_OCSN") String oi, @Field(value = "ACTUATOR_NAME") String nn, @Field(value = "ACTUATOR_GROUP_NAME") String gn, @Field(value = "ACTUATOR_TZ") String tz);

    /**
     * @param mail       String
     * @param password           String
     * @param macAddress String
     * @param type       String
     * @return Observable<SyncSmartLockResponse>
     */
    @GET("index.php?page=smartphone/sync&json=true")
    Observable<SyncSmartLockResponse> sync(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "DEVICE_UID") String macAddress, @Query(value = "type") String type);

    /**
     * @param mail       String
     * @param password           String
     * @param macAddress String
     * @return Observable<SyncSmartLockResponse>
     */
    @GET("index.php?page=smartphone/sync_done&json=true")
    Observable<SyncSmartLockResponse> syncDone(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "DEVICE_UID") String macAddress);

    /**
     * @param mail String
     * @param password     String
     * @param dv           String
     * @return Observable<SyncSmartLockResponse>
     */
    @GET("index.php?page=reader/get_sync&json=true")
    Observable<SyncSmartLockResponse> syncReader(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv);

    /**
     * @param token String
     * @param id    Protect site ID String
     * @param mode    String
     * @return Observable<ProtectSitesGeneralResponse>
     */
    @GET("site/{protectId}/security")
    Observable<ProtectSitesGeneralResponse> toggleProtect(@Header("Authorization") String token, @Path("protectId") String id, @Query("status") String mode);

    /**
     * @param token String
     * @param id    Protect site ID String
     * @return Observable<ProtectSitesGeneralResponse>
     */
    @GET("site/{protectId}/alarm/trigger_manual_alarm")
    Observable<ProtectSitesGeneralResponse> triggerAlarm(@Header("Authorization") String token, @Path("protectId") String id);

    /**
     * @param mail    String
     * @param password        String
     * @param dv      String
     * @param userId  String
     * @param siteId  String
     * @return Observable<ActuatorGeneralResponse>
     */
    @GET("index.php?page=actuator/unassign_user&json=true")
    Observable<ActuatorGeneralResponse> unassignActuator(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Query(value = "us") String userId, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail String
     * @param password     String
     * @param dv           String
     * @param userId       String
     * @return Observable<Opener>
     */
    @GET("index.php?page=opener/unassign&json=true")
    Observable<Opener> unassignOpener(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "dv") String dv, @Query(value = "us") String userId);

    /**
     * @param mail      String
     * @param password          String
     * @param hwid      String
     * @param siteId    String
     * @return Observable<GeneralResponse>
     */
    @GET("index.php?page=smartphone/unregister_push&json=true")
    Observable<GeneralResponse> unregisterPush(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "push_hwid") String hwid, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail             String
     * @param password                 String
     * @param name             String
     * @param lname            String
     * @param countryCode      String
     * @param mobile           String
     * @param username         String
     * @param pinCode          String
     * @param currentPassword  String
     * @param pass1            String
     * @param pass2            String
     * @return Observable<User>
     */
    @FormUrlEncoded
    @POST("index.php?page=account/read&json=true")
    Observable<User> updateAccount(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "FIRSTNAME") String name, @Field(value = "LASTNAME") String lname, @Field(value = "MOBILE_CC") String countryCode, @Field(value = "MOBILE") String mobile, @Field(value = "EMAIL") String username, @Field(value = "PINCODE") String pinCode, @Field(value = "PASSWORD") String currentPassword, @Field(value = "PASS1") String pass1, @Field(value = "PASS2") String pass2);

    /**
     * @param mail String
     * @param password     String
     * @param MACAddress   String
     * @param type         String
     * @return Observable<ActuatorGeneralResponse>
     */
    @GET("index.php?page=smartphone/update_actuator&json=true")
    Observable<ActuatorGeneralResponse> updateActuatorStatus(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "DEVICE_UID") String MACAddress, @Query(value = "STATUS") String type);

    /**
     * @param mail     String
     * @param password String
     * @param siteId   String
     * @return Observable<UserListResponse>
     */
    @GET("index.php?page=user/list&json=true")
    Observable<UserListResponse> userList(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Query(value = "SITE_ID") String siteId);

    /**
     * @param mail     String
     * @param password         String
     * @param otp      String
     * @return Observable<GeneralResponse>
     */
    @FormUrlEncoded
    @POST("index.php?page=account/otp&json=true")
    Observable<GeneralResponse> validateOTP(@Query(value = "LOGIN") String mail, @Query(value = "PASSWORD") String password, @Field(value = "OTP1") String otp);
}
