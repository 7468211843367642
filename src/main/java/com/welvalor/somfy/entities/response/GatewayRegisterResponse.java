/*
 * Holds the reply to a gateway registration: device identifiers, the owning user id, gateway login
 * and password fields and GTW_J, on top of the inherited error list. Every field is a String
 * mapped by Gson from the key of the same name. One constructor sets only errors and GTW_J, and
 * the other sets every field.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GatewayRegisterResponse
        extends GeneralResponse {
    @SerializedName("DEVICE_OCSN")
    @Expose
    private String DEVICE_OCSN;
    /**
     * Kept as the text the server sent, with no format check or normalisation here.
     */
    @SerializedName("MAC_ADDRESS")
    @Expose
    private String MAC_ADDRESS;
    @SerializedName("DEVICE_SITEID")
    @Expose
    private String DEVICE_SITEID;
    @SerializedName("DEVICE_UID")
    @Expose
    private String DEVICE_UID;
    @SerializedName("USER_ID")
    @Expose
    private String USER_ID;
    /**
     * GTW_LOGIN and GTW_PWD are returned by their getters exactly as received, with no
     * transformation.
     */
    @SerializedName("GTW_LOGIN")
    @Expose
    private String GTW_LOGIN;
    @SerializedName("GTW_PWD")
    @Expose
    private String GTW_PWD;
    @SerializedName("GTW_J")
    @Expose
    private String GTW_J;

    public GatewayRegisterResponse() {
    }

    /**
     * Leaves the other seven fields null until a setter or Gson fills them.
     */
    public GatewayRegisterResponse(List<ErrorsResponse> errors, String GTW_J) {
        super(errors);
        this.GTW_J = GTW_J;
    }

    /**
     * GTW_J comes right after errors here, not in field order. Because all eight values are
     * Strings, a swapped argument still compiles and silently lands in the wrong field.
     */
    public GatewayRegisterResponse(List<ErrorsResponse> errors, String GTW_J, String DEVICE_OCSN, String MAC_ADDRESS, String DEVICE_SITEID, String DEVICE_UID, String USER_ID, String GTW_LOGIN, String GTW_PWD) {
        super(errors);
        this.GTW_J = GTW_J;
        this.DEVICE_OCSN = DEVICE_OCSN;
        this.MAC_ADDRESS = MAC_ADDRESS;
        this.DEVICE_SITEID = DEVICE_SITEID;
        this.DEVICE_UID = DEVICE_UID;
        this.USER_ID = USER_ID;
        this.GTW_LOGIN = GTW_LOGIN;
        this.GTW_PWD = GTW_PWD;
    }

    public String getDEVICE_OCSN() {
        return DEVICE_OCSN;
    }

    public void setDEVICE_OCSN(String DEVICE_OCSN) {
        this.DEVICE_OCSN = DEVICE_OCSN;
    }

    public String getMAC_ADDRESS() {
        return MAC_ADDRESS;
    }

    public void setMAC_ADDRESS(String MAC_ADDRESS) {
        this.MAC_ADDRESS = MAC_ADDRESS;
    }

    public String getDEVICE_SITEID() {
        return DEVICE_SITEID;
    }

    public void setDEVICE_SITEID(String DEVICE_SITEID) {
        this.DEVICE_SITEID = DEVICE_SITEID;
    }

    public String getDEVICE_UID() {
        return DEVICE_UID;
    }

    public void setDEVICE_UID(String DEVICE_UID) {
        this.DEVICE_UID = DEVICE_UID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getGTW_LOGIN() {
        return GTW_LOGIN;
    }

    public void setGTW_LOGIN(String GTW_LOGIN) {
        this.GTW_LOGIN = GTW_LOGIN;
    }

    public String getGTW_PWD() {
        return GTW_PWD;
    }

    public void setGTW_PWD(String GTW_PWD) {
        this.GTW_PWD = GTW_PWD;
    }

    public String getGTW_J() {
        return GTW_J;
    }

    public void setGTW_J(String GTW_J) {
        this.GTW_J = GTW_J;
    }


}
