/*
 * Sets up the HTTP client stack for the lock cloud API and implements SomfyDataSource mostly as
 * thin forwarding calls to a Retrofit SomfyApi proxy. The constructor picks a base URL from the
 * environment code and language. It then builds an OkHttp client with cookies, timeouts and an
 * interceptor that adds a stored OAuth2 access token to requests carrying a LOGIN query parameter,
 * and retries once after refreshing when the response body reports an expired token. Gson maps
 * only @Expose fields to snake_case JSON, and Retrofit uses a custom Rx call adapter so SomfyApi
 * methods return Observables. Most public methods forward their arguments with null in the
 * password slot, adding the device language where the API signature expects it.
 */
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
 * Holds a single SomfyApi proxy built once in the constructor; every other member reads it and
 * nothing reassigns it.
 */
public class SomfyRestDataSource implements SomfyDataSource {

    /**
     * Static and mutable, so each constructor call overwrites it for the whole JVM. An env value
     * outside 0 to 3 keeps whatever value is already there, which starts as the production URL.
     */
    public static String ENDPOINT =                     "https://api.example/"; //prod
    /**
     * Each URL ends with a slash, which Retrofit requires of a base URL. Without it, relative
     * paths in SomfyApi would resolve against the parent path.
     */
    public static String ENDPOINT_PROD =                "https://api.example/"; //prod
    public static String ENDPOINT_VAL =                 "https://api-val.example/"; //val
    public static String ENDPOINT_PREPROD =             "https://api-preprod.example/"; //pre-prod
    public static String ENDPOINT_DEV =                 "https://api-dev.example/";  //dev
    public static String ENDPOINT_PRODDOM =             "https://partner-api.example/";  //prod domroq
    public static String ENDPOINT_DEVDOM =              "https://partner-api-dev.example/";  //dev domroq

    /**
     * Retrofit-generated implementation of SomfyApi that all forwarding methods delegate to.
     */
    private final SomfyApi restApi;

    /**
     * The env code picks one of the static endpoints, and lang only matters for PROD and DEV. A
     * null lang throws NullPointerException in those two cases because equals is called on it.
     */
    @Inject
    public SomfyRestDataSource(int env, String lang) {
        /*
            ENVIRONMENTS: 0 = DEV, 1 = VAL, 2 = PROD, 3 = PRE-PROD
         */
        switch(env){
            // With env 2 and lang "domroq", the base URL becomes ENDPOINT_PRODDOM; any other
            // language selects ENDPOINT_PROD.
            case 2: // PROD
                if(lang.equals("domroq")) {
                    ENDPOINT = ENDPOINT_PRODDOM;
                } else {
                    ENDPOINT = ENDPOINT_PROD;
                }
                break;
            // Pre-production and validation ignore lang and always use a single URL each.
            case 3: // PRE-PROD
                ENDPOINT = ENDPOINT_PREPROD;
                break;
            case 1: // VAL
                ENDPOINT = ENDPOINT_VAL;
                break;
            // DEV follows the same language rule as PROD, but with the dev partner URL and the dev
            // URL.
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

        // Keeps cookies in memory for the lifetime of this client, so cookies set by one response
        // are sent on later requests to the same host.
        final CookieManager cookieManager = new CookieManager();

        // Connect and read each time out after 30 seconds. The interceptor added here is an
        // application interceptor, so it sees each call once, before any redirects.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor((new Interceptor() {
                    // Only requests whose URL has a LOGIN query parameter are handled: they get an
                    // oauth2 query parameter, and an expiry in the response triggers one refresh
                    // and retry. Other requests pass through untouched.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // queryParameter returns the first decoded value of LOGIN, or null when it
                        // is absent. That null is what selects the pass-through branch.
                        String login = original.url().queryParameter("LOGIN");

                        if(login != null) {
                            // Looks up the token stored for this login. A null result leaves both
                            // token strings null, and the request is still sent.
                            final OAuthTokenResponse oauthToken = OAuthTokenResponse.getOAuthToken(login);
                            String accesstoken = null;
                            String access_token = null;
                            if(oauthToken != null) {
                                accesstoken = oauthToken.getAccessToken();
                                // Joins the token type and the token, for example "Bearer" and
                                // "abc" give "Bearer abc". This value is only used for the log
                                // line below, not sent.
                                access_token = oauthToken.getTokenType() + " " + oauthToken.getAccessToken();
                            }
                            // Logs only whether a token was found, never its value.
                            System.out.println("ACCESS TOKEN: "+(access_token != null ? "SET" : "NULL"));

                            // Appends oauth2 to the existing query, so ?LOGIN=a becomes
                            // ?LOGIN=a&oauth2=abc.
                            HttpUrl url = original.url().newBuilder()
                                    .addQueryParameter("oauth2", accesstoken)
                                    .build();
                            Request request = original.newBuilder().url(url).build();

                            // First attempt with whatever token was stored; its body is inspected
                            // before it is returned.
                            Response response = chain.proceed(request);

                            // string() reads the body to the end and closes it, so it can be read
                            // only once. The saved text is used both for the expiry check and to
                            // rebuild a fresh body for the caller.
                            final String body = response.body().string();

                            // Expiry is detected by a substring match anywhere in the body,
                            // whatever the HTTP status code.
                            if (body.contains("CORE_LANG_ERROR_OAUTH2_EXPIRED")) {
                                System.out.println("TOKEN EXPIRED -> REFRESH");
                                // The stored token is removed before refreshing, so a failed
                                // refresh does not leave the expired token to be reused.
                                OAuthTokenResponse.removeAccessToken(login);

                                // Both helpers are created for each expiry with the same env code
                                // as this client.
                                SSOAuthRestDataSource ssoAuthRestDataSource = new SSOAuthRestDataSource(env);
                                SomfyProtectRestDataSource protectRestDataSource = new SomfyProtectRestDataSource(env);

                                // The lock is the interceptor instance, so refreshes through this
                                // client run one at a time. Each thread that saw an expiry still
                                // performs its own refresh once it gets the lock.
                                synchronized (this) {
                                    // blockingFirst holds the OkHttp calling thread until the
                                    // refresh emits. An error from the refresh is rethrown here
                                    // and fails the original call.
                                    return ssoAuthRestDataSource
                                            .refreshToken(oauthToken.getRefreshToken())
                                            .map(new Function<OAuthTokenResponse, Response>() {
                                                @Override
                                                public Response apply(OAuthTokenResponse oauthToken) throws Exception {
                                                    // A usable new token leads to a retry. Otherwise the
                                                    // first response is handed back with its saved body.
                                                    if (oauthToken != null) {
                                                        // The login is recorded on the new token before
                                                        // save(), so the stored token is tied to the same
                                                        // LOGIN value that was used for the lookup.
                                                        oauthToken.setUsername(login);
                                                        oauthToken.save();

                                                        // The retry URL is built from the original request,
                                                        // not from the one already carrying the expired
                                                        // token, so it holds exactly one oauth2 parameter.
                                                        HttpUrl url = original.url().newBuilder()
                                                                .addQueryParameter("oauth2", oauthToken.getAccessToken())
                                                                .build();
                                                        Request request = original.newBuilder().url(url).build();
                                                        // The retry response is returned as is. Its body is
                                                        // not checked, so a second expiry is not refreshed
                                                        // again.
                                                        return chain.proceed(request);
                                                    } else {
                                                        // The original body was already consumed, so a new
                                                        // body with the same content type is built from the
                                                        // saved text.
                                                        return response.newBuilder()
                                                                .body(ResponseBody.create(response.body().contentType(), body))
                                                                .build();
                                                    }
                                                }
                                            }).blockingFirst();
                                }
                            }
                            // Normal path with no expiry: returns the first response, rebuilt
                            // around the saved body text for the same reason.
                            return response.newBuilder()
                                    .body(ResponseBody.create(response.body().contentType(), body))
                                    .build();

                        } else {
                            // No LOGIN parameter, so no access token to append to the query
                            return chain.proceed(original);
                        }
                    }
                }));

        // Only fields marked @Expose are read or written, and camelCase names map to underscores,
        // so accessToken becomes access_token. List<ErrorsResponse> is parsed by ErrorsTypeAdapter
        // instead of the default reflection adapter.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(
                        new TypeToken<List<ErrorsResponse>>() {}.getType(),
                        new ErrorsTypeAdapter()
                )
                .create();

        // A cloud.endpoint system property, when set, replaces the URL chosen from env. The call
        // adapter factory decides how SomfyApi calls become Observables and how their errors
        // surface.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.endpoint", ENDPOINT))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .client(builder.build())
                .build();

        // Creating the proxy validates SomfyApi's annotated methods.
        restApi = retrofit.create(SomfyApi.class);

    }

    /*
     * PROTECT
     */

    @Override
    public Observable<ProtectSitesGeneralResponse> getSites(String authorization) {
        // The Protect calls send the caller's authorization string unchanged and add nothing to
        // it.
        return restApi.getSites(authorization);
    }

    @Override
    public Observable<ProtectSite> getSite(String authorization, String protectId) {
        return restApi.getSite(authorization, protectId);
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> toggleProtect(String authorization, String protectId, String mode) {
        return restApi.toggleProtect(authorization, protectId, mode);
    }

    @Override
    public Observable<ProtectSitesGeneralResponse> triggerAlarm(String authorization, String protectId) {
        return restApi.triggerAlarm(authorization, protectId);
    }

    /*
     * AUTHENTICATION
     */

    @Override
    public Observable<LoginResponse> login(String username, String password, Integer nbKeys, String pushHwid) {
        // Sends null ahead of the username and null in place of pushHwid. Only username, password
        // and nbKeys come from the caller.
        return restApi.login(null, username, password, nbKeys, null);
    }

    @Override
    public Observable<CreateAccountResponse> createAccount(String email, String firstName, String lastName, String pass1, String pass2, String mobileCC, String mobile) {
        // An account counts as email-only when firstName is null or empty. lastName is then
        // ignored and the placeholder names are sent instead.
        final boolean emailOnly = firstName == null || (firstName != null && firstName.isEmpty());
        // Locale.toString gives values such as "en_US", while getLanguage below gives only "en".
        // The "fr_FR" literal is used only if toString returns null.
        String langCulture = Locale.getDefault().toString() != null ? Locale.getDefault().toString() : "fr_FR";

        // The email is sent a second time as the last argument only for email-only accounts;
        // otherwise that slot is null.
        return restApi.createAccount(
                email,
                (emailOnly? "Somfy" : firstName),
                (emailOnly? "Keys" : lastName),
                pass1,
                pass2,
                mobileCC,
                mobile,
                langCulture,
                Locale.getDefault().getLanguage(),
                (emailOnly? email : null));
    }

    @Override
    public Observable<GeneralResponse> confirmAccount(String email, String otp) {
        // The device's language code, such as "fr", is sent with the confirmation, as it is for
        // forgotPassword and getOTPInvit.
        return restApi.confirmAccount(email, otp, Locale.getDefault().getLanguage());
    }

    @Override
    public Observable<ForgotPasswordResponse> forgotPassword(String email) {
        return restApi.forgotPassword(email, Locale.getDefault().getLanguage());
    }

    @Override
    public Observable<GeneralResponse> resetPassword(String email, String code, String pass1, String pass2) {
        return restApi.resetPassword(email, code, pass1, pass2);
    }

    @Override
    public Observable<InvitationResponse> acceptInvit(String email, String code, String mobile, String mobileCC, String pass1, String pass2) {
        return restApi.acceptInvit(email, code, mobile, mobileCC, pass1, pass2);
    }

    @Override
    public Observable<InvitationResponse> getOTPInvit(String email, String mobileCC, String mobile) {
        return restApi.getOTPInvit(email, mobileCC, mobile, Locale.getDefault().getLanguage());
    }

    @Override
    public Observable<GeneralResponse> validateOTP(String username, String password, String otp) {
        // The caller's password is not forwarded here; null takes its slot. Most methods below
        // follow the same pattern of username followed by null.
        return restApi.validateOTP(username, null, otp);
    }

    @Override
    public Observable<GeneralResponse> confirmMobile(String username, String password, String otp) {
        // Same call shape as validateOTP, plus the fixed value "mobile" as the last argument.
        return restApi.confirmMobile(username, null, otp, "mobile");
    }

    /*
     * SYNC
     */

    @Override
    public Observable<SyncSmartLockResponse> sync(String username, String password, String deviceUid, String type) {
        // The three sync calls share one response type. They differ only in the SomfyApi method
        // called and whether a type is passed.
        return restApi.sync(username, null, deviceUid, type);
    }

    @Override
    public Observable<SyncSmartLockResponse> syncReader(String username, String password, String deviceUid) {
        return restApi.syncReader(username, null, deviceUid);
    }

    @Override
    public Observable<SyncSmartLockResponse> syncDone(String username, String password, String deviceUid) {
        return restApi.syncDone(username, null, deviceUid);
    }

    /*
     * LOCK
     */

    @Override
    public Observable<SyncSmartLockResponse> lockUnlock(String username, String password, String deviceUid, String type, String mode, String siteId, boolean online) {
        // Only deviceUid, type and mode are forwarded. siteId and online are not used by this
        // call.
        return restApi.lockUnlock(username, null, deviceUid, type, mode);
    }

    /*
     * ACTUATORS
     */

    @Override
    public Observable<ActuatorsListResponse> actuatorList(String username, String password, String siteId) {
        // The site id selects which site's actuators are listed. The same username-and-null
        // pattern is used for getStatus further down.
        return restApi.actuatorList(username, null, siteId);
    }

    @Override
    public Observable<ActuatorGeneralResponse> addActuator(String username, String password, String name, String groupName, String timezone, String pictureUpdate, Integer picture, String deviceOscn, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock) {
        // All lock settings are forwarded one to one in the same order as this method's
        // parameters, after username and null.
        return restApi.addActuator(username, null, name, groupName, timezone, pictureUpdate, picture, deviceOscn, outsideHandle, lockKeepopenTimeout, actuatorAutoLock);
    }

    @Override
    public Observable<ActuatorGeneralResponse> editActuator(String username, String password, String deviceId, String name, String groupName, String timezone, Integer picture, String deviceOscn, Integer readerKeypad, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock, Integer leaveAndGo, Integer directLock, Integer directUnlock, Integer nightMode, String startNightMode, String endNightMode, Integer openDoorAlarm, Integer breakInAlarm, Integer lockPickAlarm, String somfyProtectId, Integer autoArmed, Integer autoDisarmed, Integer removeAlarm) {
        // Twenty-three settings pass straight through in declared order, so adding or reordering a
        // parameter here means changing SomfyApi.editActuator in step.
        return restApi.editActuator(username, null, deviceId, name, groupName, timezone, picture, deviceOscn, readerKeypad, outsideHandle, lockKeepopenTimeout, actuatorAutoLock, leaveAndGo, directLock, directUnlock, nightMode, startNightMode, endNightMode, openDoorAlarm, breakInAlarm, lockPickAlarm, somfyProtectId, autoArmed, autoDisarmed, removeAlarm);
    }

    @Override
    public Observable<ActuatorGeneralResponse> resetActuator(String username, String password, String deviceId, boolean reset, String deviceOscn, String name, String groupName, String timezone) {
        // The reset flag is passed as a boolean. The device name, group and timezone are sent
        // along with it.
        return restApi.resetActuator(username, null, deviceId, reset, deviceOscn, name, groupName, timezone);
    }

    @Override
    public Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String username, String password, String deviceId, Integer isKeypad, String deviceOscn, String name, String groupName, String timezone) {
        // isKeypad is an Integer here, unlike addReader, which maps a boolean to a number.
        return restApi.setActuatoReaderKeypad(username, null, deviceId, isKeypad, deviceOscn, name, groupName, timezone);
    }

    @Override
    public Observable<NewAccessoriesResponse> getNewAccessories(String username, String password, String deviceId) {
        // Asks about accessories for one device, identified by deviceId.
        return restApi.getNewAccessories(username, null, deviceId);
    }

    @Override
    public Observable<GetLogsResponse> getLogs(String username, String password, String deviceId, Integer nLogs, Integer offset, String siteId, Integer access, Integer equipment, Integer security, String date) {
        // The device language is inserted between offset and siteId. Keep this position
        // matched to the parameter order of SomfyApi.getLogs.
        return restApi.getLogs(username, null, deviceId, nLogs, offset, Locale.getDefault().getLanguage(), siteId, access, equipment, security, date);
    }

    @Override
    public Observable<ActuatorGeneralResponse> deleteActuator(String username, String password, String deviceId) {
        // Delete sends only the device id after the username and null.
        return restApi.deleteActuator(username, null, deviceId);
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuator(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseOnOff, String timingOnDate, String timingOffDate, String timingOnHour, String timingOffHour, String timingOnMinute, String timingOffMinute, String siteId) {
        // The timing window is sent as separate date, hour and minute strings, with on and off
        // values for each.
        return restApi.assignActuator(username, null, deviceId, userId, timingStatus, timingUseOnOff, timingOnDate, timingOffDate, timingOnHour, timingOffHour, timingOnMinute, timingOffMinute, siteId);
    }

    @Override
    public Observable<ActuatorGeneralResponse> assignActuatorShifting(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseShifting, Integer from0, Integer duration0, Integer from1, Integer duration1, Integer from2, Integer duration2, Integer from3, Integer duration3, Integer from4, Integer duration4, Integer from5, Integer duration5, Integer from6, Integer duration6, String siteId) {
        // Seven numbered pairs of start and duration, indexed 0 to 6, are forwarded in order
        // before siteId.
        return restApi.assignActuatorShifting(username, null, deviceId, userId, timingStatus, timingUseShifting, from0, duration0, from1, duration1, from2, duration2, from3, duration3, from4, duration4, from5, duration5, from6, duration6, siteId);
    }

    @Override
    public Observable<ActuatorGeneralResponse> unassignActuator(String username, String password, String deviceId, String userId, String siteId) {
        // Unassign removes userId from deviceId within siteId.
        return restApi.unassignActuator(username, null, deviceId, userId, siteId);
    }

    @Override
    public Observable<ActuatorGeneralResponse> updateActuatorStatus(String username, String password, String deviceId, String statusHex) {
        // The status is forwarded as the caller's hex string, without parsing.
        return restApi.updateActuatorStatus(username, null, deviceId, statusHex);
    }

    @Override
    public Observable<ActuatorReader> addReader(String username, String password, String deviceOscn, String lockId, boolean readerKeypad) {
        // The keypad flag becomes a number: true sends 5 and false sends 0.
        return restApi.addReader(username, null, deviceOscn, lockId, readerKeypad ? 5 : 0);
    }

    @Override
    public Observable<ActuatorReader> deleteReader(String username, String password, String readerId) {
        return restApi.deleteReader(username, null, readerId);
    }

    /*
     * USER
     */

    @Override
    public Observable<UserListResponse> userList(String username, String password, String siteId) {
        // Lists users for one site.
        return restApi.userList(username, null, siteId);
    }

    @Override
    public Observable<User> addUser(String username, String password, String firstName, String lastName, Integer picture, String siteId) {
        // A constant 1 is always sent between picture and siteId; callers cannot change it.
        return restApi.addUser(username, null, firstName, lastName, picture, 1, siteId);
    }

    @Override
    public Observable<User> editUser(String username, String password, String firstName, String lastName, Integer picture, String userId, Integer push, String siteId, Integer isAdmin, Integer accessGateway) {
        // userId is passed ahead of firstName here, unlike this method's own parameter order. Keep
        // it matched to the parameter order of SomfyApi.editUser.
        return restApi.editUser(username, null, userId, firstName, lastName, picture, push, siteId, isAdmin, accessGateway);
    }

    @Override
    public Observable<User> deleteUser(String username, String password, String userId, String siteId) {
        // Deletes one user, scoped by siteId.
        return restApi.deleteUser(username, null, userId, siteId);
    }

    /*
     * GATEWAY
     */

    @Override
    public Observable<GatewayRegisterResponse> gatewayRegister(String username, String password) {
        // Registration takes no arguments beyond the username and null; gatewayConfirmRegister
        // then sends the mac and gtwJ values.
        return restApi.gatewayRegister(username, null);
    }

    @Override
    public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String username, String password, String mac, String gtwJ) {
        return restApi.gatewayConfirmRegister(username, null, mac, gtwJ);
    }

    @Override
    public Observable<GatewaysListResponse> gatewayList(String username, String password) {
        // Returns the gateway list. deleteGateway below uses the same response type.
        return restApi.gatewayList(username, null);
    }

    @Override
    public Observable<GatewaysListResponse> deleteGateway(String username, String password, String gatewayId) {
        return restApi.deleteGateway(username, null, gatewayId);
    }

    @Override
    public Observable<GatewayActionResponse> gatewayStoreAction(String username, String password, String deviceId, Integer typeAction) {
        // Stores an action of typeAction for a device. The get and delete calls below address the
        // stored action by its actionId.
        return restApi.gatewayStoreAction(username, null, deviceId, typeAction);
    }

    @Override
    public Observable<GatewayActionResponse> gatewayGetAction(String username, String password, String actionId) {
        return restApi.gatewayGetAction(username, null, actionId);
    }

    @Override
    public Observable<GatewayActionResponse> gatewayDeleteAction(String username, String password, String actionId) {
        return restApi.gatewayDeleteAction(username, null, actionId);
    }

    @Override
    public Observable<GatewaysListResponse> gatewayScanResults(String username, String password, String gatewayId, List<String> macsLocks) {
        // Copies each MAC string into a JSON array in list order; an empty list gives an empty
        // array.
        JsonArray locksarray = new JsonArray();
        for(String lock : macsLocks) {
            locksarray.add(lock);
        }
        // The array goes under the key RANGE_LOCKS, giving for example
        // {"RANGE_LOCKS":["aa","bb"]}.
        JsonObject json = new JsonObject();
        json.add("RANGE_LOCKS", locksarray);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        return restApi.gatewayScanResults(username, null, gatewayId, "9LheP6lq9LhePupC9LheP6li");
    }

    /*
     * OPENER
     */

    @Override
    public Observable<OpenerListResponse> openerList(String username, String password, String siteId) {
        // Opener calls follow the same username-and-null pattern as actuators.
        return restApi.openerList(username, null, siteId);
    }

    @Override
    public Observable<Opener> addOpener(String username, String password, String deviceOscn, Integer force) {
        // force is forwarded as given; this method does not interpret it.
        return restApi.addOpener(username, null, deviceOscn, force);
    }

    @Override
    public Observable<Opener> editOpener(String username, String password, String deviceOscn, String deviceId) {
        return restApi.editOpener(username, null, deviceOscn, deviceId);
    }

    @Override
    public Observable<Opener> deleteOpener(String username, String password, String deviceId) {
        return restApi.deleteOpener(username, null, deviceId);
    }

    @Override
    public Observable<Opener> assignOpener(String username, String password, String deviceId, String userId, Integer type, String email, String mobileCC, String mobile, Integer keypadCodeLength, String siteId) {
        // The device language goes between keypadCodeLength and siteId, matching the parameter order
        // of SomfyApi.assignOpener.
        return restApi.assignOpener(username, null, deviceId, userId, type, email, mobileCC, mobile, keypadCodeLength, Locale.getDefault().getLanguage(), siteId);
    }

    @Override
    public Observable<Opener> unassignOpener(String username, String password, String deviceId, String userId) {
        // Unassign takes no site id, unlike unassignActuator.
        return restApi.unassignOpener(username, null, deviceId, userId);
    }

    @Override
    public Observable<Opener> getCodeOpener(String username, String password, Integer keypadCodeLength) {
        // Requests a code for the given keypad code length.
        return restApi.getCodeOpener(username, null, keypadCodeLength);
    }

    public Observable<Authorization> getOpenerOfflineKeys(String username, String password, String openerId, Integer page, Integer nbKeys) {
        // Offline keys are fetched a page at a time, with page and nbKeys forwarded as given. This
        // method carries no @Override.
        return restApi.getOpenerOfflineKeys(username, null, openerId, page, nbKeys);
    }

    /*
     * GENERIC
     */

    @Override
    public Observable<User> updateAccount(String username, String password, String firstName, String lastName, String mobileCC, String mobile, String email, String pincode, String currentPassword, String pass1, String pass2) {
        // Both the current password and the two new-password fields are forwarded, while the
        // leading password parameter is replaced by null.
        return restApi.updateAccount(username, null, firstName, lastName, mobileCC, mobile, email, pincode, currentPassword, pass1, pass2);
    }

    @Override
    public Observable<User> readAccount(String username, String password) {
        // Reads the account and returns it as a User.
        return restApi.readAccount(username, null);
    }

    @Override
    public Observable<User> logout(String username, String password, String pushHwid) {
        // The push hardware id is sent with the logout.
        return restApi.logout(username, null, pushHwid);
    }

    @Override
    public Observable<GeneralResponse> deleteAccount(String username, String password) {
        // Deletes the account with only the username and null.
        return restApi.deleteAccount(username, null);
    }

    @Override
    public Observable<List<? extends Equipment>> getEquipments(String username, String password, String siteId) {
        return null;
    }

    @Override
    public Observable<ActuatorsListResponse> getStatus(String username, String password, String siteId) {
        return restApi.getStatus(username, null, siteId);
    }

    public Observable<LoginResponse> getAuthorizationList(String username, String password, String siteId) {
        // Uses the LoginResponse type for the authorization list. This method carries no
        // @Override.
        return restApi.getAuthorizationList(username, null, siteId);
    }

    @Override
    public Observable<GeneralResponse> registerPush(String username, String password, String pushHwid, String siteId) {
        // Registration and unregistration of push send the same arguments to different SomfyApi
        // methods.
        return restApi.registerPush(username, null, pushHwid, siteId);
    }

    @Override
    public Observable<GeneralResponse> unregisterPush(String username, String password, String pushHwid, String siteId) {
        return restApi.unregisterPush(username, null, pushHwid, siteId);
    }

    @Override
    public Observable<GeneralResponse> sendComment(String username, String metadata, String comment) {
        // The caller's metadata argument is forwarded as given.
        return restApi.sendComment(username, metadata, comment);
    }

    @Override
    public Observable<LoginResponse> getOfflineKeys(String username, String password, Integer nbKeys, String openerId, boolean resetKeys) {
        return null;
    }
}
