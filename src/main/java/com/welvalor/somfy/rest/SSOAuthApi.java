/*
 * Retrofit definitions for an OAuth2 token service and an account lookup. Both token calls post
 * form fields with the grant type fixed in the query string, and the lookup is a GET that returns
 * whether an account exists for an email address.
 */
package com.welvalor.somfy.rest;

import com.welvalor.somfy.entities.response.OAuthTokenResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Somfy Backend Api.
 */
public interface SSOAuthApi {

    @FormUrlEncoded
    @POST("oauth/oauth/v2/token?grant_type=password")
    Observable<OAuthTokenResponse> getToken(
            @Field("username") String username,
            @Field("password") String password,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret
    );

    /**
     * The refresh token is sent in the refresh_token form field, although the parameter is named
     * mode.
     */
    @FormUrlEncoded
    @POST("oauth/oauth/v2/token?grant_type=refresh_token")
    Observable<OAuthTokenResponse> refreshToken(
            @Field("refresh_token") String mode,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret
    );

    /**
     * Retrofit URL-encodes the mail value before placing it in the path.
     */
    @GET("api/user_exists/{mail}")
    Observable<Boolean> userExists(@Path("mail") String mail);
}
