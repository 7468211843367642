/*
 * Wraps a Retrofit client for a site-protection REST API whose calls return RxJava Observables.
 * The constructor picks a base URL from an environment code, builds a Gson instance that maps only
 * @Expose fields with snake_case JSON names and a custom adapter for error lists, then creates the
 * API proxy over the OkHttp client from getUnsafeOkHttpClient. Each public method prefixes the
 * token with "Bearer " and delegates to that proxy, so the constructor must finish before any
 * call.
 */
package com.welvalor.somfy.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.response.ErrorsResponse;
import com.welvalor.somfy.entities.response.ErrorsTypeAdapter;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;

import io.reactivex.Observable;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SomfyProtectRestDataSource {

    /**
     * Static and reassigned by every constructor call, so the chosen URL is shared by all
     * instances and kept by later ones.
     */
    private static String ENDPOINT_PROTECT = "https://api.myfox.io/v3/";
    private static String ENDPOINT_PROTECT_DEV = "https://dev1-api.myfox.io/v3/";
    private static String ENDPOINT_PROTECT_VAL = "https://api.myfox.io/v3/";
    private static String ENDPOINT_PROTECT_PROD = "https://api.myfox.io/v3/";

    /* To apply Annotations in DTO from rest API response and exclude which don't have them */
    private final Gson gson;
    private final HttpLoggingInterceptor logging;
    private final OkHttpClient.Builder httpClient;
    private final Retrofit.Builder builder;
    private SomfyProtectApi restApi;

    /**
     * Codes 0, 1 and 2 pick the dev, val and prod URLs; any other code keeps the current static
     * value, which is either the initial one or whatever an earlier instance set.
     */
    public SomfyProtectRestDataSource(int ambiente) {
        switch (ambiente) {
            case 0:
                ENDPOINT_PROTECT = ENDPOINT_PROTECT_DEV;
                break;
            case 1:
                ENDPOINT_PROTECT = ENDPOINT_PROTECT_VAL;
                break;
            case 2:
                ENDPOINT_PROTECT = ENDPOINT_PROTECT_PROD;
                break;
            default:
                break;
        }
        //create interceptor for see full details of request and response
        logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(new TypeToken<List<ErrorsResponse>>() {}.getType(), new ErrorsTypeAdapter())
                .create();
        // A cloud.endpoint system property, when set, overrides the environment choice; Retrofit
        // needs the base URL to end in a slash, as each constant does.
        builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.endpoint", ENDPOINT_PROTECT))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create());

        Retrofit retrofit = builder.client(getUnsafeOkHttpClient()).build();
        // Created once and reused by every request method.
        restApi = retrofit.create(SomfyProtectApi.class);
    }


    /**
     * The header value is built by string concatenation, so token "abc" gives "Bearer abc" and a
     * null token gives "Bearer null".
     */
    public Observable<ProtectSitesGeneralResponse> getSites(String token) {
        return restApi.getSites("Bearer " + token);
    }

    public Observable<ProtectSite> getSite(String token, String site_id) {
        return restApi.getSite("Bearer " + token, site_id);
    }

    /**
     * The request body is a single-field JSON object; for example, status "armed" is sent as
     * {"status":"armed"}.
     */
    public Observable<ProtectSitesGeneralResponse> toggleProtect(String token, String site_id, String status) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("status", status);

        return restApi.toggleProtect("Bearer " + token, site_id, jsonParams);
    }

    public Observable<ProtectSitesGeneralResponse> triggerAlarm(String token, String site_id) {
        return restApi.triggerAlarm("Bearer " + token, site_id);
    }

    /**
     * Any failure while setting up the trust manager or SSL context is wrapped in a
     * RuntimeException, which then propagates out of the constructor.
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            X509TrustManager systemDefaultTrustManager = TrustManagers.getSystemTrustManager();
            systemDefaultTrustManager.checkClientTrusted(systemDefaultTrustManager.getAcceptedIssuers(), "RSA");
            final TrustManager[] trustAllCerts = new TrustManager[] { systemDefaultTrustManager };

            // Basic level only, so the Authorization header with the bearer token is not logged
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is offered; server
            // certificates are checked only by the trust manager obtained above.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            builder.sslSocketFactory(sslSocketFactory);
            builder.addInterceptor(logging);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
