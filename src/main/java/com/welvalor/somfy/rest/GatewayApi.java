/*
 * Declares one Retrofit call that posts a JSON Wi-Fi configuration body to the gateway's config
 * endpoint and returns an Observable of the response.
 */
package com.welvalor.somfy.rest;

import com.welvalor.somfy.entities.response.GeneralResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GatewayApi {

    @POST("config?command=wifi")
    Observable<GeneralResponse> setupGateway(@Body RequestBody body);
}
