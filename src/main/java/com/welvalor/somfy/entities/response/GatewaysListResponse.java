/*
 * Wraps the Gateway list from GATEWAY_LIST and finds gateways by a MAC fragment. Both lookups use
 * the same case-insensitive substring test on DEVICE_OCSN, so one returns true exactly when the
 * other returns non-null.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.Gateway;

import java.util.List;

public class GatewaysListResponse
        extends GeneralResponse {
    @SerializedName("GATEWAY_LIST")
    @Expose
    private List<Gateway> GATEWAY_LIST = null;

    public GatewaysListResponse() {
    }

    public GatewaysListResponse(List<ErrorsResponse> errors, List<Gateway> GATEWAY_LIST) {
        super(errors);
        this.GATEWAY_LIST = GATEWAY_LIST;
    }

    public List<Gateway> getGATEWAY_LIST() {
        return GATEWAY_LIST;
    }

    public void setGATEWAY_LIST(List<Gateway> GATEWAY_LIST) {
        this.GATEWAY_LIST = GATEWAY_LIST;
    }


    /**
     * Scans in list order and stops at the first gateway whose lower-cased DEVICE_OCSN contains
     * the lower-cased mac. A null or empty list gives false, and because this is a substring test,
     * AB:CD matches 01ab:cd.
     */
    public boolean existsGatewayByMac(String mac) {
        if ((this.getGATEWAY_LIST() != null) && (this.getGATEWAY_LIST().size() > 0)) {
            for (Gateway gateway : this.getGATEWAY_LIST()) {
                if (gateway.getDEVICE_OCSN().toLowerCase().contains(mac.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same test as existsGatewayByMac but returns the first match, or null if none
     * matches.
     */
    public Gateway gatewayByMac(String mac) {
        if ((this.getGATEWAY_LIST() != null) && (this.getGATEWAY_LIST().size() > 0)) {
            for (Gateway gateway : this.getGATEWAY_LIST()) {
                if (gateway.getDEVICE_OCSN().toLowerCase().contains(mac.toLowerCase())) {
                    return gateway;
                }
            }
        }
        return null;
    }
}
