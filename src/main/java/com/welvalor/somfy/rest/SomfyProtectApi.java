package com.welvalor.somfy.rest;

import com.google.gson.JsonObject;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SomfyProtectApi {


    /**
     * @param token     Authorization header value
     * @param protectId Protect site ID String
     * @return Observable<ProtectSite>
     */
    @GET("site/{ProtectId}")
    Observable<ProtectSite> getSite(@Header("Authorization") String token, @Path("ProtectId") String protectId);

    /**
     * @param token Authorization header value
     * @return Observable<ProtectSitesGeneralResponse>
     */
    @GET("site")
    Observable<ProtectSitesGeneralResponse> getSites(@Header("Authorization") String token);

    /**
     * @param token   Authorization header value
     * @param id      Protect site ID String
     * @param body    JsonObject
     * @return Observable<ProtectSitesGeneralResponse>
     */
    @PUT("site/{ProtectId}/security")
    Observable<ProtectSitesGeneralResponse> toggleProtect(@Header("Authorization") String token, @Path("ProtectId") String id, @Body JsonObject body);

    /**
     * @param token Authorization header value
     * @param id    Protect site ID String
     * @return Observable<ProtectSitesGeneralResponse>
     */
    @PUT("site/{ProtectId}/alarm/trigger_manual_alarm")
    Observable<ProtectSitesGeneralResponse> triggerAlarm(@Header("Authorization") String token, @Path("ProtectId") String id);
}
