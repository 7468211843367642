/*
 * Holds one actuator's identity fields and an info message, read by Gson from the annotated JSON
 * keys, on top of the error list that GeneralResponse keeps. Values come only from Gson or from
 * the full constructor. No setters exist, so callers can read the fields but not change them.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActuatorGeneralResponse extends GeneralResponse{

    @SerializedName("DEVICE_UID")
    @Expose
    private String deviceUID;
    @SerializedName("DEVICE_OCSN")
    @Expose
    private String dEVICEOCSN;
    @SerializedName("ACTUATOR_NAME")
    @Expose
    private String aCTUATORNAME;
    @SerializedName("ACTUATOR_GROUP_NAME")
    @Expose
    private String aCTUATORGROUPNAME;
    @SerializedName("ACTUATOR_TZ")
    @Expose
    private String aCTUATORTZ;
    @SerializedName("INFO_MSG")
    @Expose
    private String infoMsg;

    /**
     * Empty constructor that Gson can use to create the object before it writes the annotated
     * fields one by one.
     */
    public ActuatorGeneralResponse() {

    }

    /**
     * The error list goes up to GeneralResponse through super. Each remaining argument is stored
     * in the field of the same name.
     */
    public ActuatorGeneralResponse(List<ErrorsResponse> errors, String deviceUID, String dEVICEOCSN, String aCTUATORNAME, String aCTUATORGROUPNAME, String aCTUATORTZ, String infoMsg) {
        super(errors);
        this.deviceUID = deviceUID;
        this.dEVICEOCSN = dEVICEOCSN;
        this.aCTUATORNAME = aCTUATORNAME;
        this.aCTUATORGROUPNAME = aCTUATORGROUPNAME;
        this.aCTUATORTZ = aCTUATORTZ;
        this.infoMsg = infoMsg;
    }

    public String getDeviceUID() {
        return deviceUID;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public String getdEVICEOCSN() {
        return dEVICEOCSN;
    }

    public String getaCTUATORNAME() {
        return aCTUATORNAME;
    }

    public String getaCTUATORGROUPNAME() {
        return aCTUATORGROUPNAME;
    }

    public String getaCTUATORTZ() {
        return aCTUATORTZ;
    }
}
