package com.welvalor.somfy.rest.exceptions;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The one error type the REST Observables emit, made by RxErrorHandlingCallAdapterFactory. Kind
 * tells a reply with an error status (HTTP) from a failed connection (NETWORK) and anything else
 * (UNEXPECTED). For HTTP errors the reply is kept, so callers can read the server's error body
 * with getErrorBodyAs.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /**
         * The server answered with a status outside 200-299.
         */
        HTTP,
        /**
         * The request could not be sent or its reply not read (an IOException).
         */
        NETWORK,
        /**
         * Any other failure, for example a body that does not parse.
         */
        UNEXPECTED
    }

    private final Response response;
    private final Kind kind;
    private final Retrofit retrofit;

    RetrofitException(String message, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * The message names the status and the URL, e.g. "404 Not Found https://.../index.php?...".
     */
    public static RetrofitException httpError(Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message() + " " + response.raw().request().url();
        return new RetrofitException(message, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, Kind.UNEXPECTED, exception, null);
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * Parses the error body with the converter of the Retrofit instance that made the call (Gson,
     * with the same settings as successful replies), e.g. a LoginResponse carrying ERRORS. Returns
     * null when there is no reply or no body.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(response.errorBody());
    }
}
