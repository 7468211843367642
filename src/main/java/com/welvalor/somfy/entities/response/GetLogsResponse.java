/*
 * Holds one page of actuator log entries for a device together with its pagination data: page
 * offset, maximum per page, total count, a page list and a base page URL. It also carries an
 * active-device flag, the device UID and the inherited error list. It has no logic of its own;
 * Gson fills the fields from the JSON keys named in the annotations, and callers read them through
 * the getters.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.ActuatorLog;

import java.util.List;

public class GetLogsResponse
        extends GeneralResponse {
    @SerializedName("_ACTIVE_DEVICE")
    @Expose
    private Boolean aCTIVEDEVICE;
    /**
     * The Integer fields are boxed, so any key missing from the reply leaves null rather than 0.
     */
    @SerializedName("PAGINATION_PAGE_OFFSET")
    @Expose
    private Integer pAGINATIONPAGEOFFSET;
    @SerializedName("PAGINATION_MAX_PP")
    @Expose
    private Integer pAGINATIONMAXPP;
    @SerializedName("DEVICE_UID")
    @Expose
    private String dEVICEUID;
    @SerializedName("PAGINATION_TOTAL")
    @Expose
    private Integer pAGINATIONTOTAL;
    /**
     * Typed Object, so Gson builds whatever generic value the JSON holds, such as a list, map,
     * string or number, and callers must check the runtime type before using it.
     */
    @SerializedName("PAGINATION_PAGE_LIST")
    @Expose
    private Object pAGINATIONPAGELIST;
    @SerializedName("PAGINATION_BASE_PAGE_URL")
    @Expose
    private String pAGINATIONBASEPAGEURL;
    /**
     * The Java name differs from the JSON key ACTUATOR_LOG_LIST. The annotation, not the field
     * name, decides the mapping, so renaming the field does not change what Gson reads.
     */
    @SerializedName("ACTUATOR_LOG_LIST")
    @Expose
    private List<ActuatorLog> logs = null;

    public GetLogsResponse() {
    }


    /**
     * The arguments follow neither field order nor getter order: logs comes before the base page
     * URL, and the Object parameter accepts any value without a check.
     */
    public GetLogsResponse(List<ErrorsResponse> errors, Boolean aCTIVEDEVICE, Integer pAGINATIONPAGEOFFSET, Integer pAGINATIONMAXPP,
                           String dEVICEUID, Integer pAGINATIONTOTAL, Object pAGINATIONPAGELIST,
                           List<ActuatorLog> logs, String pAGINATIONBASEPAGEURL) {
        super(errors);
        this.aCTIVEDEVICE = aCTIVEDEVICE;
        this.pAGINATIONPAGEOFFSET = pAGINATIONPAGEOFFSET;
        this.pAGINATIONMAXPP = pAGINATIONMAXPP;
        this.dEVICEUID = dEVICEUID;
        this.pAGINATIONTOTAL = pAGINATIONTOTAL;
        this.pAGINATIONPAGELIST = pAGINATIONPAGELIST;
        this.logs = logs;
        this.pAGINATIONBASEPAGEURL = pAGINATIONBASEPAGEURL;
    }

    public Boolean getACTIVEDEVICE() {
        return aCTIVEDEVICE;
    }

    public void setACTIVEDEVICE(Boolean aCTIVEDEVICE) {
        this.aCTIVEDEVICE = aCTIVEDEVICE;
    }

    public Integer getPAGINATIONPAGEOFFSET() {
        return pAGINATIONPAGEOFFSET;
    }

    public void setPAGINATIONPAGEOFFSET(Integer pAGINATIONPAGEOFFSET) {
        this.pAGINATIONPAGEOFFSET = pAGINATIONPAGEOFFSET;
    }

    public Integer getPAGINATIONMAXPP() {
        return pAGINATIONMAXPP;
    }

    public void setPAGINATIONMAXPP(Integer pAGINATIONMAXPP) {
        this.pAGINATIONMAXPP = pAGINATIONMAXPP;
    }

    public String getDEVICEUID() {
        return dEVICEUID;
    }

    public void setDEVICEUID(String dEVICEUID) {
        this.dEVICEUID = dEVICEUID;
    }

    public Integer getPAGINATIONTOTAL() {
        return pAGINATIONTOTAL;
    }

    public void setPAGINATIONTOTAL(Integer pAGINATIONTOTAL) {
        this.pAGINATIONTOTAL = pAGINATIONTOTAL;
    }

    public Object getPAGINATIONPAGELIST() {
        return pAGINATIONPAGELIST;
    }

    public void setPAGINATIONPAGELIST(Object pAGINATIONPAGELIST) {
        this.pAGINATIONPAGELIST = pAGINATIONPAGELIST;
    }


    public List<ActuatorLog> getLogs() {
        return logs;
    }

    public void setLogs(List<ActuatorLog> logs) {
        this.logs = logs;
    }

    public String getPAGINATIONBASEPAGEURL() {
        return pAGINATIONBASEPAGEURL;
    }

    public void setPAGINATIONBASEPAGEURL(String pAGINATIONBASEPAGEURL) {
        this.pAGINATIONBASEPAGEURL = pAGINATIONBASEPAGEURL;
    }
}
