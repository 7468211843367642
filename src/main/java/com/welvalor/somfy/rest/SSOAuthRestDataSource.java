/*
 * Wraps the token API in a Retrofit client whose base URL, client ID and client secret are chosen
 * by an environment number passed to the constructor. The constructor picks the credentials,
 * builds a Gson that handles only @Expose fields in snake_case with a custom adapter for error
 * lists, and creates the API over the client from getUnsafeOkHttpClient. The public methods
 * forward caller values together with the chosen client credentials. A cloud.endpoint system
 * property overrides the base URL.
 */
package com.welvalor.somfy.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvalor.somfy.entities.response.ErrorsResponse;
import com.welvalor.somfy.entities.response.ErrorsTypeAdapter;
import com.welvalor.somfy.entities.response.OAuthTokenResponse;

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

public class SSOAuthRestDataSource {

    private static String ENDPOINT_SSO_DEV = "https://accounts.test.vendor.example/";
    private static String ENDPOINT_SSO_VAL = "https://accounts.ppr.vendor.example/";
    private static String ENDPOINT_SSO_PROD = "https://accounts.vendor.example/";
    /**
     * Static, so every construction overwrites it for all instances; each instance has already
     * captured its own value in its Retrofit base URL.
     */
    private static String ENDPOINT_SSO = ENDPOINT_SSO_PROD;
    private final HttpLoggingInterceptor logging;
    private final OkHttpClient.Builder httpClient;
    private final Gson gson;
    private final Retrofit.Builder builder;
    private SSOAuthApi restApi;

            private String clientId_DEV = "YOUR_DEV_CLIENT_ID";
            private String clientSecret_DEV = "YOUR_DEV_CLIENT_SECRET";

            private String clientId_VAL = "YOUR_VAL_CLIENT_ID";
            private String clientSecret_VAL = "YOUR_VAL_CLIENT_SECRET";

            private String clientId_PROD = "YOUR_PROD_CLIENT_ID";
            private String clientSecret_PROD = "YOUR_PROD_CLIENT_SECRET";

    /**
     * Production credentials are the default and stay in place when the environment number matches
     * no case.
     */
    private String clientId = clientId_PROD;
    private String clientSecret = clientSecret_PROD;


    // 0 = development, 1 = validation, 2 and 3 = production.
    public SSOAuthRestDataSource(int environment) {

        // A value outside 0 to 3 matches no case, so the credentials stay on production and
        // ENDPOINT_SSO keeps whatever value the previous construction left, which starts as
        // production.
        switch (environment) {

            case 0 :
                ENDPOINT_SSO = ENDPOINT_SSO_DEV;
                clientId = clientId_DEV;
                clientSecret = clientSecret_DEV;
                break;
            case 1 :
                ENDPOINT_SSO = ENDPOINT_SSO_VAL;
                clientId = clientId_VAL;
                clientSecret = clientSecret_VAL;
                break;
            case 2:
            case 3:
                ENDPOINT_SSO = ENDPOINT_SSO_PROD;
                clientId = clientId_PROD;
                clientSecret = clientSecret_PROD;
                break;
        }

        this.logging = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        this.gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(
                        new TypeToken<List<ErrorsResponse>>(){}.getType(),
                        new ErrorsTypeAdapter())
                .create();

        // The base URL is read once here, so later changes to ENDPOINT_SSO or the property do not
        // affect this instance.
        this.builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.endpoint", ENDPOINT_SSO))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create());

        // The API runs over the client built by getUnsafeOkHttpClient, not over the httpClient
        // field, which is never built here.
        Retrofit retrofit = builder.client(getUnsafeOkHttpClient()).build();
        this.restApi = retrofit.create(SSOAuthApi.class);
    }

    /**
     * The caller supplies only the user's email address and password; the client ID and secret
     * come from the environment picked at construction.
     */
    public Observable<OAuthTokenResponse> getToken(String emailAddress, String password) {

        return this.restApi.getToken(
                emailAddress,
                password,
                clientId,
                clientSecret);
    }

    public Observable<OAuthTokenResponse> refreshToken(String refreshToken) {

        return this.restApi.refreshToken(
                refreshToken,
                clientId,
                clientSecret);
    }

    public Observable<Boolean> userExists(String emailAddress) {

        return this.restApi.userExists(emailAddress);
    }

    /**
     * Builds an OkHttp client with 60 second timeouts, connection retry, a TLS socket factory from
     * the system trust manager, and a logging interceptor set to NONE. Any exception during setup
     * is rethrown unchecked, so the constructor fails instead of returning an instance without an
     * API.
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            X509TrustManager trustManager = TrustManagers.getSystemTrustManager();
            // A CertificateException from this check is caught below, which stops client creation.
            trustManager.checkClientTrusted(trustManager.getAcceptedIssuers(), "RSA");
            final TrustManager[] trustAllCerts = new TrustManager[] {trustManager};

            // Requests carry passwords, client secrets and tokens, so nothing is logged
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE);

            // Install the system trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // The context is seeded with a fresh SecureRandom and trusts only through the one
            // trust manager in the array.
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with the system trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            builder.sslSocketFactory(sslSocketFactory);

            builder.addInterceptor(logging);

            return builder.build();
        } catch (Exception e) {
            // Wrapping in RuntimeException keeps the checked TLS exceptions out of the
            // constructor's signature.
            throw new RuntimeException(e);
        }
    }
}
