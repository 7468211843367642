package com.welvalor.somfy.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Authorization;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.CreateAccountResponse;
import com.welvalor.somfy.entities.response.ErrorsResponse;
import com.welvalor.somfy.entities.response.ErrorsTypeAdapter;
import com.welvalor.somfy.entities.response.ForgotPasswordResponse;
import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.entities.response.GatewayRegisterResponse;
import com.welvalor.somfy.entities.response.GatewaysListResponse;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.entities.response.GetLogsResponse;
import com.welvalor.somfy.entities.response.InvitationResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.entities.response.OAuthTokenResponse;
import com.welvalor.somfy.entities.response.OpenerListResponse;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;
import com.welvalor.somfy.entities.response.SyncSmartLockResponse;
import com.welvalor.somfy.entities.response.UserListResponse;
import com.welvalor.somfy.repository.SomfyDataSource;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.CookieManager;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * REST implementation of SomfyDataSource built on Retrofit and RxJava. Every call goes through one
 * OkHttp client. That client keeps cookies in memory and runs an interceptor that appends the
 * stored OAuth2 access token as an "oauth2" query parameter. When the server reports the token
 * expired, the interceptor refreshes it and retries the request once.
 */
public class SomfyRestDataSource implements SomfyDataSource {

    /**
     * The constructor reassigns this static field, so every new instance overwrites it for the
     * whole process and the last one constructed wins. An env value outside 0 to 3 leaves it as it
     * was: the production URL, unless an earlier instance changed it. All of these base URLs end
     * with "/", which Retrofit requires of a base URL.
     */
    public static String ENDPOINT =                     "https://api.example/"; //prod
    public static String ENDPOINT_PROD =                "https://api.example/"; //prod
    public static String ENDPOINT_VAL =                 "https://api-val.example/"; //val
    public static String ENDPOINT_PREPROD =             "https://api-preprod.example/"; //pre-prod
    public static String ENDPOINT_DEV =                 "https://api-dev.example/";  //dev
    public static String ENDPOINT_PRODDOM =             "https://partner-api.example/";  //prod domroq
    public static String ENDPOINT_DEVDOM =              "https://partner-api-dev.example/";  //dev domroq

    private final SomfyApi restApi;

    /**
     * env picks the server: 0 = DEV, 1 = VAL, 2 = PROD, 3 = PRE-PROD. lang must not be null when
     * env is 0 or 2, because equals() is called on it there. In those two environments, lang
     * "domroq" switches to the partner host; VAL and PRE-PROD ignore lang.
     */
    @Inject
    public SomfyRestDataSource(int env, String lang) {
        /*
            ENVIRONMENTS: 0 = DEV, 1 = VAL, 2 = PROD, 3 = PRE-PROD
         */
        switch(env){
            case 2: // PROD
                if(lang.equals("domroq")) {
                    ENDPOINT = ENDPOINT_PRODDOM;
                } else {
                    ENDPOINT = ENDPOINT_PROD;
                }
                break;
            case 3: // PRE-PROD
                ENDPOINT = ENDPOINT_PREPROD;
                break;
            case 1: // VAL
                ENDPOINT = ENDPOINT_VAL;
                break;
            case 0: // DEV
                if(lang.equals("domroq")) {
                    ENDPOINT = ENDPOINT_DEVDOM;
                } else {
                    ENDPOINT = ENDPOINT_DEV;
                }
                break;
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final CookieManager cookieManager = new CookieManager();

        // The CookieManager lives as long as this client, so cookies set by one response are sent
        // with later requests to the same host. Connect and read each give up after 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor((new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // Token handling only applies to requests that carry a LOGIN query
                        // parameter. Its value is the key under which the OAuth token is stored
                        // and looked up.
                        String login = original.url().queryParameter("LOGIN");

                        if(login != null) {
                            // This is null when no token is stored for this login; the request
                            // then goes out without a usable token value.
                            final OAuthTokenResponse oauthToken = OAuthTokenResponse.getOAuthToken(login);
                            String accesstoken = null;
                            String access_token = null;
                            if(oauthToken != null) {
                                accesstoken = oauthToken.getAccessToken();
                                // This is the header-style form, e.g. token type "Bearer" and
                                // token "abc" give "Bearer abc". Only the log line below reads it,
                                // and that line prints SET or NULL, never the token itself.
                                access_token = oauthToken.getTokenType() + " " + oauthToken.getAccessToken();
                            }
                            System.out.println("ACCESS TOKEN: "+(access_token != null ? "SET" : "NULL"));

                            // The original URL has no oauth2 parameter, so exactly one is added.
                            // For example, ".../x?LOGIN=a" becomes ".../x?LOGIN=a&oauth2=<token>".
                            HttpUrl url = original.url().newBuilder()
                                    .addQueryParameter("oauth2", accesstoken)
                                    .build();
                            Request request = original.newBuilder().url(url).build();

                            Response response = chain.proceed(request);

                            // string() reads the whole body into memory and closes it. That is why
                            // every path that returns this response rebuilds it with a fresh body
                            // made from the saved text; otherwise the Gson converter would receive
                            // an already-consumed stream.
                            final String body = response.body().string();

                            // Expiry is detected by this error code appearing in the body text,
                            // not by the HTTP status. Any body containing the string triggers a
                            // refresh.
                            if (body.contains("CORE_LANG_ERROR_OAUTH2_EXPIRED")) {
                                System.out.println("TOKEN EXPIRED -> REFRESH");
                                // The expired token is dropped before refreshing. If the refresh
                                // fails, no stale token remains stored for this login.
                                OAuthTokenResponse.removeAccessToken(login);

                                // The refresh goes to the same environment as this instance.
                                SSOAuthRestDataSource ssoAuthRestDataSource = new SSOAuthRestDataSource(env);
                                SomfyProtectRestDataSource protectRestDataSource = new SomfyProtectRestDataSource(env);

                                // The lock is this interceptor instance, so only one refresh at a
                                // time runs through this client. blockingFirst() holds the OkHttp
                                // call thread until the refresh emits.
                                synchronized (this) {
                                    return ssoAuthRestDataSource
                                            .refreshToken(oauthToken.getRefreshToken())
                                            .map(new Function<OAuthTokenResponse, Response>() {
                                                @Override
                                                public Response apply(OAuthTokenResponse oauthToken) throws Exception {
                                                    // The refreshed token is stored under the same login
                                                    // so later requests find it. The retry starts again
                                                    // from the original request, not the one already
                                                    // carrying the expired token, so the URL gets a
                                                    // single oauth2 value.
                                                    if (oauthToken != null) {
                                                        oauthToken.setUsername(login);
                                                        oauthToken.save();

                                                        HttpUrl url = original.url().newBuilder()
                                                                .addQueryParameter("oauth2", oauthToken.getAccessToken())
                                                                .build();
                                                        Request request = original.newBuilder().url(url).build();
                                                        // The retried response is returned without
                                                        // inspecting its body, so a request is retried at
                                                        // most once per expiry.
                                                        return chain.proceed(request);
                                                    } else {
                                                        // If the refresh gives no token, the caller gets the
                                                        // first response with its saved body, including the
                                                        // expiry error.
                                                        return response.newBuilder()
                                                                .body(ResponseBody.create(response.body().contentType(), body))
                                                                .build();
                                                    }
                                                }
                                            }).blockingFirst();
                                }
                            }
                            return response.newBuilder()
                                    .body(ResponseBody.create(response.body().contentType(), body))
                                    .build();

                        } else {
                            // No LOGIN parameter, so no access token to append to the query
                            return chain.proceed(original);
                        }
                    }
                }));

        // Only fields marked @Expose are mapped. Java names map to lower case with underscores,
        // e.g. accessToken <-> access_token. Any List<ErrorsResponse> is read and written by
        // ErrorsTypeAdapter instead of the default list handling.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(
                        new TypeToken<List<ErrorsResponse>>() {}.getType(),
                        new ErrorsTypeAdapter()
                )
                .create();

        // This reads ENDPOINT after the switch above, so the environment must be chosen before the
        // Retrofit instance is built. RxErrorHandlingCallAdapterFactory lets SomfyApi methods
        // return Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.endpoint", ENDPOINT))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .client(builder.build())
                .build();

        // A single API proxy, built once here, is shared by every method below.
        restApi = retrofit.create(SomfyApi.class);

    }

    /*
     * PROTECT
     */

    @Override
    public Observable<ProtectSitesGeneralResponse> getSites(String authorization) {
        return restApi.getSites(authorization);
    }

    @Override
    public Observable<ProtectSite> getSite(String authorization, String siteId) {
        return restApi.getSite(authorization, siteId);
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> toggleProtect(String authorization, String label, String type) {
        return restApi.toggleProtect(authorization, label, type);
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> triggerAlarm(String authorization, String label) {
        return restApi.triggerAlarm(authorization, label);
    }

    /*
     * AUTHENTICATION
     */

    @Override
    public Observable<LoginResponse> login(String email, String password, Integer loginMode, String osType) {
        return restApi.login(null, email, password, loginMode, null);
    }

    @Override
    public Observable<CreateAccountResponse> createAccount(String email, String firstName, String lastName, String password, String password2, String sav, String invitationToken) {
        // An empty first name counts the same as a missing one. In that case the account gets the
        // placeholder names "Somfy" and "Keys", and the email is also sent as the last argument;
        // otherwise that argument is null.
        final boolean emailOnly = firstName == null || (firstName != null && firstName.isEmpty());
        // This sends the full locale string, e.g. "fr_FR" for a French device in France. Next to
        // it goes the bare language code, "fr".
        String langCulture = Locale.getDefault().toString() != null ? Locale.getDefault().toString() : "fr_FR";

        return restApi.createAccount(
                email,
                (emailOnly? "Somfy" : firstName),
                (emailOnly? "Keys" : lastName),
                password,
                password2,
                sav,
                invitationToken,
                langCulture,
                Locale.getDefault().getLanguage(),
                (emailOnly? email : null));
    }

    @Override
    public Observable<GeneralResponse> confirmAccount(String mailToken, String mailConfirmationCode) {
        // The server receives the device's default language code, e.g. "en", together with the
        // confirmation.
        return restApi.confirmAccount(mailToken, mailConfirmationCode, Locale.getDefault().getLanguage());
    }

    @Override
    public Observable<ForgotPasswordResponse> forgotPassword(String email) {
        return restApi.forgotPassword(email, Locale.getDefault().getLanguage());
    }

    @Override
    public Observable<GeneralResponse> resetPassword(String mailToken, String mailConfirmationCode, String password, String password2) {
        return restApi.resetPassword(mailToken, mailConfirmationCode, password, password2);
    }

    @Override
    public Observable<InvitationResponse> acceptInvit(String jwt, String code, String lastName, String firstName, String givenName, String password) {
        return restApi.acceptInvit(jwt, code, lastName, firstName, givenName, password);
    }

    @Override
    public Observable<InvitationResponse> getOTPInvit(String jwt, String code, String mobilePhone) {
        return restApi.getOTPInvit(jwt, code, mobilePhone, Locale.getDefault().getLanguage());
    }

    @Override
    public Observable<GeneralResponse> validateOTP(String token, String otp, String ninid) {
        return restApi.validateOTP(token, null, ninid);
    }

    @Override
    public Observable<GeneralResponse> confirmMobile(String token, String code, String mobile) {
        return restApi.confirmMobile(token, null, mobile, "mobile");
    }

    /*
     * SYNC
     */

    @Override
    public Observable<SyncSmartLockResponse> sync(String authorization, String request, String dateNull, String syncGray) {
        return restApi.sync(authorization, null, dateNull, syncGray);
    }

    @Override
    public Observable<SyncSmartLockResponse> syncReader(String authorization, String request, String payload) {
        return restApi.syncReader(authorization, null, payload);
    }

    @Override
    public Observable<SyncSmartLockResponse> syncDone(String authorization, String request, String payload) {
        return restApi.syncDone(authorization, null, payload);
    }

    /*
     * LOCK
     */

    @Override
    public Observable<SyncSmartLockResponse> lockUnlock(String authorization, String request, String payload1, String payload2, String payload3, String payload4, boolean flag) {
        return restApi.lockUnlock(authorization, null, payload1, payload2, payload3);
    }

    /*
     * ACTUATORS
     */

    @Override
    public Observable<ActuatorsListResponse> actuatorList(String authorization, String request, String partition) {
        return restApi.actuatorList(authorization, null, partition);
    }

    @Override
    public Observable<ActuatorGeneralResponse> addActuator(String authorization, String request, String label, String mac, String partition, String payload1, Integer payload2, String payloadString, Integer payload3, Integer payload4, Integer payload5) {
        return restApi.addActuator(authorization, null, label, mac, partition, payload1, payload2, payloadString, payload3, payload4, payload5);
    }

    @Override
    public Observable<ActuatorGeneralResponse> editActuator(String authorization, String request, String mac, String partition, String payload1, String payload2, Integer payload3, String payload4, Integer payload5, Integer payload6, Integer payload7, Integer payload8, Integer payload9, Integer payload10, Integer payload11, Integer payload12, String payload13, String payload14, Integer payload15, Integer payload16, Integer payload17, String payload18, Integer payload19, Integer payload20, Integer payload21) {
        return restApi.editActuator(authorization, null, mac, partition, payload1, payload2, payload3, payload4, payload5, payload6, payload7, payload8, payload9, payload10, payload11, payload12, payload13, payload14, payload15, payload16, payload17, payload18, payload19, payload20, payload21);
    }

    @Override
    public Observable<ActuatorGeneralResponse> resetActuator(String authorization, String request, String macToPair, boolean deletAllData, String lastName, String partition, String status, String result) {
        return restApi.resetActuator(authorization, null, macToPair, deletAllData, lastName, partition, status, result);
    }

    @Override
    public Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String authorization, String request, String mac, Integer id_reader, String partition, String status, String lastLogDate, String display) {
        return restApi.setActuatoReaderKeypad(authorization, null, mac, id_reader, partition, status, lastLogDate, display);
    }

    @Override
    public Observable<NewAccessoriesResponse> getNewAccessories(String authorization, String request, String partitions) {
        return restApi.getNewAccessories(authorization, null, partitions);
    }

    @Override
    public Observable<GetLogsResponse> getLogs(String authorization, String request, String payload1, Integer payload2, Integer payload3, String payload4, Integer payload5, Integer payload6, Integer payload7, String payload8) {
        // The device language is inserted between payload3 and payload4. Keep this position
        // matched to the parameter order of SomfyApi.getLogs.
        return restApi.getLogs(authorization, null, payload1, payload2, payload3, Locale.getDefault().getLanguage(), payload4, payload5, payload6, payload7, payload8);
    }

    @Override
    public Observable<ActuatorGeneralResponse> deleteActuator(String authorization, String request, String partition) {
        return restApi.deleteActuator(authorization, null, partition);
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuator(String authorization, String request, String partition, String payload1, Integer payload2, Integer payload3, String payload4, String payload5, String payload6, String payload7, String payload8, String payload9, String payload10) {
        return restApi.assignActuator(authorization, null, partition, payload1, payload2, payload3, payload4, payload5, payload6, payload7, payload8, payload9, payload10);
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuatorShifting(String authorization, String request, String partition, String payload1, Integer payload2, Integer payload3, Integer payload4, Integer payload5, Integer payload6, Integer payload7, Integer payload8, Integer payload9, Integer payload10, Integer payload11, Integer payload12, Integer payload13, Integer payload14, Integer payload15, Integer payload16, Integer payload17, String payload18) {
        return restApi.assignActuatorShifting(authorization, null, partition, payload1, payload2, payload3, payload4, payload5, payload6, payload7, payload8, payload9, payload10, payload11, payload12, payload13, payload14, payload15, payload16, payload17, payload18);
    }

    @Override
    public Observable<ActuatorGeneralResponse> unassignActuator(String authorization, String request, String partition, String lastName, String partition2) {
        return restApi.unassignActuator(authorization, null, partition, lastName, partition2);
    }

    @Override
    public Observable<ActuatorGeneralResponse> updateActuatorStatus(String authorization, String request, String partition, String partition2) {
        return restApi.updateActuatorStatus(authorization, null, partition, partition2);
    }

    @Override
    public Observable<ActuatorReader> addReader(String authorization, String request, String mac, String partition, boolean isKeypad) {
        // A keypad reader is sent as type 5 and any other reader as 0.
        return restApi.addReader(authorization, null, mac, partition, isKeypad ? 5 : 0);
    }

    @Override
    public Observable<ActuatorReader> deleteReader(String authorization, String request, String mac) {
        return restApi.deleteReader(authorization, null, mac);
    }

    /*
     * USER
     */

    @Override
    public Observable<UserListResponse> userList(String authorization, String request, String partition) {
        return restApi.userList(authorization, null, partition);
    }

    @Override
    public Observable<User> addUser(String authorization, String request, String label, String comment, Integer adminLevel, String invitationToken) {
        return restApi.addUser(authorization, null, label, comment, adminLevel, 1, invitationToken);
    }

    @Override
    public Observable<User> editUser(String authorization, String request, String label, String comment, Integer adminLevel, String enterCode, Integer manualLock, String partition, Integer silentAlarm, Integer manualUnlock) {
        // enterCode is passed ahead of label here, unlike this method's own parameter order. Keep
        // it matched to the parameter order of SomfyApi.editUser.
        return restApi.editUser(authorization, null, enterCode, label, comment, adminLevel, manualLock, partition, silentAlarm, manualUnlock);
    }

    @Override
    public Observable<User> deleteUser(String authorization, String request, String partition, String lastLabel) {
        return restApi.deleteUser(authorization, null, partition, lastLabel);
    }

    /*
     * GATEWAY
     */

    @Override
    public Observable<GatewayRegisterResponse> gatewayRegister(String authorization, String request) {
        return restApi.gatewayRegister(authorization, null);
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String authorization, String request, String label, String partition) {
        return restApi.gatewayConfirmRegister(authorization, null, label, partition);
    }

    @Override
    public Observable<GatewaysListResponse> gatewayList(String authorization, String request) {
        return restApi.gatewayList(authorization, null);
    }

    @Override
    public Observable<GatewaysListResponse> deleteGateway(String authorization, String request, String partition) {
        return restApi.deleteGateway(authorization, null, partition);
    }

    @Override
    public Observable<GatewayActionResponse> gatewayStoreAction(String authorization, String request, String mac, Integer actionId) {
        return restApi.gatewayStoreAction(authorization, null, mac, actionId);
    }

    @Override
    public Observable<GatewayActionResponse> gatewayGetAction(String authorization, String request, String mac) {
        return restApi.gatewayGetAction(authorization, null, mac);
    }

    @Override
    public Observable<GatewayActionResponse> gatewayDeleteAction(String authorization, String request, String mac) {
        return restApi.gatewayDeleteAction(authorization, null, mac);
    }

    @Override
    public Observable<GatewaysListResponse> gatewayScanResults(String authorization, String request, String partition, List<String> locks) {
        JsonArray locksarray = new JsonArray();
        for(String lock : locks) {
            locksarray.add(lock);
        }
        JsonObject json = new JsonObject();
        json.add("RANGE_LOCKS", locksarray);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        return restApi.gatewayScanResults(authorization, null, partition, "9LheP6lq9LhePupC9LheP6li");
    }

    /*
     * OPENER
     */

    @Override
    public Observable<OpenerListResponse> openerList(String authorization, String request, String partition) {
        return restApi.openerList(authorization, null, partition);
    }

    @Override
    public Observable<Opener> addOpener(String authorization, String request, String label, Integer doorLife) {
        return restApi.addOpener(authorization, null, label, doorLife);
    }

    @Override
    public Observable<Opener> editOpener(String authorization, String request, String mac, String label) {
        return restApi.editOpener(authorization, null, mac, label);
    }

    @Override
    public Observable<Opener> deleteOpener(String authorization, String request, String partition) {
        return restApi.deleteOpener(authorization, null, partition);
    }

    @Override
    public Observable<Opener> assignOpener(String authorization, String request, String partition, String label, Integer actuatorDataType, String payload1, String payload2, String payload3, Integer actuatorSubType, String imei) {
        // The device language goes between actuatorSubType and imei, matching the parameter order
        // of SomfyApi.assignOpener.
        return restApi.assignOpener(authorization, null, partition, label, actuatorDataType, payload1, payload2, payload3, actuatorSubType, Locale.getDefault().getLanguage(), imei);
    }

    @Override
    public Observable<Opener> unassignOpener(String authorization, String request, String partition, String label) {
        return restApi.unassignOpener(authorization, null, partition, label);
    }

    @Override
    public Observable<Opener> getCodeOpener(String authorization, String request, Integer codeType) {
        return restApi.getCodeOpener(authorization, null, codeType);
    }

    public Observable<Authorization> getOpenerOfflineKeys(String authorization, String request, String partition, Integer doorLife, Integer security) {
        return restApi.getOpenerOfflineKeys(authorization, null, partition, doorLife, security);
    }

    /*
     * GENERIC
     */

    @Override
    public Observable<User> updateAccount(String authorization, String request, String mail, String recoveryMail, String firstName, String lastName, String address, String postalCode, String city, String country, String mobile) {
        return restApi.updateAccount(authorization, null, mail, recoveryMail, firstName, lastName, address, postalCode, city, country, mobile);
    }

    @Override
    public Observable<User> readAccount(String authorization, String request) {
        return restApi.readAccount(authorization, null);
    }

    @Override
    public Observable<User> logout(String authorization, String request, String payload) {
        return restApi.logout(authorization, null, payload);
    }

    @Override
    public Observable<GeneralResponse> deleteAccount(String authorization, String request) {
        return restApi.deleteAccount(authorization, null);
    }

    @Override
    public Observable<List<? extends Equipment>> getEquipments(String authorization, String request, String payload) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> getStatus(String authorization, String request, String mac) {
        // Unlike most methods here, the caller's request argument is forwarded as given.
        return restApi.getStatus(authorization, request, mac);
    }

    public Observable<LoginResponse> getAuthorizationList(String authorization, String request, String payload) {
        return restApi.getAuthorizationList(authorization, null, payload);
    }

    @Override
    public Observable<GeneralResponse> registerPush(String authorization, String request, String payload1, String payload2) {
        return restApi.registerPush(authorization, null, payload1, payload2);
    }

    @Override
    public Observable<GeneralResponse> unregisterPush(String authorization, String request, String payload1, String payload2) {
        return restApi.unregisterPush(authorization, null, payload1, payload2);
    }

    @Override
    public Observable<GeneralResponse> sendComment(String authorization, String request, String payload1) {
        // The caller's request argument is forwarded as given.
        return restApi.sendComment(authorization, request, payload1);
    }

    @Override
    public Observable<LoginResponse> getOfflineKeys(String authorization, String request, Integer payload1, String payload2, boolean isOffline) {
        return null;
    }
}
