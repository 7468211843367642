/*
 * Carries the JSON reply to a password-reset request: Gson maps each @SerializedName key onto a
 * field, and the ERRORS list comes from GeneralResponse. Apart from plain accessors, the only
 * logic reads the value of the query parameter c out of the URL stored under
 * _ACCOUNT_URL_CHG_PASSWORD, through getCodeFromURL and its private helper splitURL.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ForgotPasswordResponse
        extends GeneralResponse {
    @SerializedName("_ACTIVE_ACCOUNT")
    @Expose
    private Boolean aCTIVEACCOUNT;
    @SerializedName("PAGINATION_PAGE_OFFSET")
    @Expose
    private Integer pAGINATIONPAGEOFFSET;
    @SerializedName("PAGINATION_MAX_PP")
    @Expose
    private Integer pAGINATIONMAXPP;
    @SerializedName("EMAIL")
    @Expose
    private String eMAIL;
    @SerializedName("VALIDATE")
    @Expose
    private String VALIDATE;
    /**
     * Read by getCodeFromURL, which looks only at the query part after the first question mark.
     */
    @SerializedName("_ACCOUNT_URL_CHG_PASSWORD")
    @Expose
    private String aCCOUNTURLCHGPASSWORD;
    @SerializedName("INFO_MSG")
    @Expose
    private String iNFOMSG;

    public ForgotPasswordResponse() {
    }

    public ForgotPasswordResponse(List<ErrorsResponse> errors, Boolean aCTIVEACCOUNT, Integer pAGINATIONPAGEOFFSET, Integer pAGINATIONMAXPP, String eMAIL, String VALIDATE, String aCCOUNTURLCHGPASSWORD, String iNFOMSG) {
        super(errors);
        this.aCTIVEACCOUNT = aCTIVEACCOUNT;
        this.pAGINATIONPAGEOFFSET = pAGINATIONPAGEOFFSET;
        this.pAGINATIONMAXPP = pAGINATIONMAXPP;
        this.eMAIL = eMAIL;
        this.VALIDATE = VALIDATE;
        this.aCCOUNTURLCHGPASSWORD = aCCOUNTURLCHGPASSWORD;
        this.iNFOMSG = iNFOMSG;
    }

    public Boolean getACTIVEACCOUNT() {
        return aCTIVEACCOUNT;
    }

    public void setACTIVEACCOUNT(Boolean aCTIVEACCOUNT) {
        this.aCTIVEACCOUNT = aCTIVEACCOUNT;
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

    public String getEMAIL() {
        return eMAIL;
    }

    public void setEMAIL(String eMAIL) {
        this.eMAIL = eMAIL;
    }

    public String getVALIDATE() {
        return VALIDATE;
    }

    public void setVALIDATE(String VALIDATE) {
        this.VALIDATE = VALIDATE;
    }

    public String getACCOUNTURLCHGPASSWORD() {
        return aCCOUNTURLCHGPASSWORD;
    }

    public void setACCOUNTURLCHGPASSWORD(String aCCOUNTURLCHGPASSWORD) {
        this.aCCOUNTURLCHGPASSWORD = aCCOUNTURLCHGPASSWORD;
    }

    public String getINFOMSG() {
        return iNFOMSG;
    }

    public void setINFOMSG(String iNFOMSG) {
        this.iNFOMSG = iNFOMSG;
    }

    /**
     * Returns null when no URL was received, otherwise the value of parameter c; for example
     * reset?a=1&c=k7 yields k7, while a URL that has no c parameter yields null.
     */
    public String getCodeFromURL() {
        return getACCOUNTURLCHGPASSWORD() != null ? splitURL(getACCOUNTURLCHGPASSWORD(), "c") : null;
    }

    /**
     * Builds a map of every name=value pair in the query string and looks key up in it. The query
     * is the text after the first ?, split on &. No URL decoding is done, and a repeated name
     * keeps its last value because later puts overwrite earlier ones.
     */
    private String splitURL(String query, String key) {
        HashMap map = new HashMap();

        for (String param : StringUtils.substringAfter(query, "?").split("&")) {
            // Splits each pair at its first =, so c=a=b gives the value a=b, and a piece with no =
            // becomes a name with an empty value.
            map.put(StringUtils.substringBefore(param, "="), StringUtils.substringAfter(param, "="));
        }

        return (String) map.get(key);
    }

}
