package com.welvalor.somfy.rest;

import com.welvalor.somfy.entities.response.OAuthTokenResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Somfy Backend Api.
 */
public interface SSOAuthApi {

    @GET("oauth/oauth/v2/token?grant_type=password")
    Observable<OAuthTokenResponse> getToken(
            @Query("username") String username,
            @Query("password") String password,
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret
    );

    @GET("oauth/oauth/v2/token?grant_type=refresh_token")
    Observable<OAuthTokenResponse> refreshToken(
            @Query("refresh_token") String mode,
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret
    );

    @GET("api/user_exists/{mail}")
    Observable<Boolean> userExists(@Path("mail") String mail);
}
