/*
 * Sends Wi-Fi credentials and a cloud URL to a gateway over HTTP through a Retrofit client built
 * in the constructor. setupGateway may first rebuild that client around a caller-supplied
 * SocketFactory, then formats a nested JSON body from escaped values and posts it. The OkHttp and
 * Retrofit builders are kept as fields so a rebuild reuses the same timeouts, converters and base
 * URL.
 */
package com.welvalor.somfy.rest;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welvalor.somfy.entities.response.ErrorsResponse;
import com.welvalor.somfy.entities.response.ErrorsTypeAdapter;
import com.welvalor.somfy.entities.response.GeneralResponse;

import io.reactivex.Observable;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GatewayRestDataSource {

    /**
     * Default base URL, used only when the gateway.endpoint system property is unset.
     */
    private static String ENDPOINT_GATEWAY = "http://192.168.4.1/";
    private final HttpLoggingInterceptor logging;
    private final OkHttpClient.Builder httpClient;
    private final Gson gson;
    private final Retrofit.Builder builder;
    private GatewayApi restApi;

    public GatewayRestDataSource() {
        this.logging = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        // Reads and writes only @Expose fields, maps camelCase field names to snake_case, and
        // decodes List<ErrorsResponse> through ErrorsTypeAdapter.
        this.gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(
                        new TypeToken<List<ErrorsResponse>>(){}.getType(),
                        new ErrorsTypeAdapter())
                .create();

        this.builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("gateway.endpoint", ENDPOINT_GATEWAY))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // Retrofit.Builder.client sets the client on the stored builder, so the rebuild in
        // setupGateway keeps the base URL and factories set here.
        Retrofit retrofit = builder.client(httpClient.build()).build();
        this.restApi = retrofit.create(GatewayApi.class);
    }

    public Observable<GeneralResponse> setupGateway(String ssid, String password, String gtwJ, SocketFactory socketFactory) {

        // A non-null factory changes the stored OkHttp builder and replaces restApi for good, so
        // later calls that pass null still use the last factory given.
        if(socketFactory != null) {
            // NO_PROXY sends connections directly through the supplied factory instead of through
            // any system proxy.
            httpClient.proxy(Proxy.NO_PROXY);
            httpClient.socketFactory(socketFactory);
            OkHttpClient okHttpClient = httpClient.build();
            Retrofit retrofit = this.builder.client(okHttpClient).build();
            this.restApi = retrofit.create(GatewayApi.class);
        }

        // Each %s takes an escaped value; a null ssid, password or gtwJ prints as the text null
        // inside its quotes. The url comes from the cloud.endpoint property, else a shared cloud
        // endpoint constant.
        String body = String.format("{\"Request\":" +
                "{\"Station\":" +
                "{\"Connect_Station\":" +
                    "{\"ssid\":\"%s\"" +
                    ",\"password\":\"%s\"}" +
                "," +
                    "\"User_id\":" +
                    "{\"gtw_j\":\"%s\"" +
                    ",\"url\":\"%s\"}}}}",
                escapeJson(ssid), escapeJson(password), escapeJson(gtwJ), System.getProperty("cloud.endpoint", SomfyRestDataSource.ENDPOINT));
        return this.restApi.setupGateway(
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),body)
        );
    }

    // Escapes backslashes and quotes so values cannot break out of a JSON string.
    private static String escapeJson(String value) {
        // Null is passed on unchanged so that String.format renders it.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first: a"b\ becomes a"b\\ and then a\"b\\, whereas escaping
        // quotes first would turn the added \" into \\" and end the string early.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
