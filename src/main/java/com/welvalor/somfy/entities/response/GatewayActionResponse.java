/*
 * Holds the reply about a single action on a gateway device: action and device UIDs, a numeric
 * type, a name and a numeric state, on top of the inherited error list. The public constants are
 * the codes that the two numeric fields are meant to be compared with, but the class itself
 * compares nothing.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GatewayActionResponse
        extends GeneralResponse {
    /**
     * Codes for ACTION_TYPE, numbered 1 to 3.
     */
    public static final int GATEWAY_UNLOCK_ACTION = 1;
    public static final int GATEWAY_LOCK_ACTION = 2;
    public static final int GATEWAY_SYNC_ACTION = 3;
    /**
     * Codes for ACTION_STATE, numbered 0 to 3 but declared out of numeric order: PENDING is 0 and
     * ONHOLD is 1.
     */
    public static final int GATEWAY_STATE_ONHOLD = 1;
    public static final int GATEWAY_STATE_SUCCESS = 2;
    public static final int GATEWAY_STATE_PENDING = 0;
    public static final int GATEWAY_STATE_FAILURE = 3;
    @SerializedName("ACTION_UID")
    @Expose
    private String ACTION_UID;
    @SerializedName("DEVICE_UID")
    @Expose
    private String DEVICE_UID;
    /**
     * Boxed, so a reply without this key leaves it null, and unboxing it to compare with an int
     * constant then throws NullPointerException; ACTION_STATE behaves the same way.
     */
    @SerializedName("ACTION_TYPE")
    @Expose
    private Integer ACTION_TYPE;
    @SerializedName("ACTION_NAME")
    @Expose
    private String ACTION_NAME;
    @SerializedName("ACTION_STATE")
    @Expose
    private Integer ACTION_STATE;

    public GatewayActionResponse() {
    }

    /**
     * Every field is stored as given, and no argument is checked against the constants.
     */
    public GatewayActionResponse(List<ErrorsResponse> errors, String ACTION_UID, String DEVICE_UID, Integer ACTION_TYPE, String ACTION_NAME, Integer ACTION_STATE) {
        super(errors);
        this.ACTION_UID = ACTION_UID;
        this.DEVICE_UID = DEVICE_UID;
        this.ACTION_TYPE = ACTION_TYPE;
        this.ACTION_NAME = ACTION_NAME;
        this.ACTION_STATE = ACTION_STATE;
    }

    public String getACTION_UID() {
        return ACTION_UID;
    }

    public void setACTION_UID(String ACTION_UID) {
        this.ACTION_UID = ACTION_UID;
    }

    public String getDEVICE_UID() {
        return DEVICE_UID;
    }

    public void setDEVICE_UID(String DEVICE_UID) {
        this.DEVICE_UID = DEVICE_UID;
    }

    public Integer getACTION_TYPE() {
        return ACTION_TYPE;
    }

    public void setACTION_TYPE(Integer ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }

    public String getACTION_NAME() {
        return ACTION_NAME;
    }

    public void setACTION_NAME(String ACTION_NAME) {
        this.ACTION_NAME = ACTION_NAME;
    }

    public Integer getACTION_STATE() {
        return ACTION_STATE;
    }

    public void setACTION_STATE(Integer ACTION_STATE) {
        this.ACTION_STATE = ACTION_STATE;
    }

}
