/*
 * Represents one error entry as Gson reads it, with each field bound to one JSON key: a core
 * error, a core exception, messages for PASS1, DEVICE_OCSN, FIRSTNAME and LASTNAME, and a
 * missing-SSO-token message. Any key absent from the JSON leaves its field null. The names and the
 * token have getters only.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorsResponse {

    @SerializedName("CORE_ERROR")
    @Expose
    private String cOREERROR;

    @SerializedName("CORE_EXCEPTION")
    @Expose
    private String COREEXCEPTION;

    @SerializedName("PASS1")
    @Expose
    private String PASS1;

    @SerializedName("DEVICE_OCSN")
    @Expose
    private String DEVICE_OCSN;

    @SerializedName("FIRSTNAME")
    @Expose
    private String FIRSTNAME;

    @SerializedName("LASTNAME")
    @Expose
    private String LASTNAME;

    /**
     * Gson reads this field from the long key given in SerializedName, not from the Java field
     * name.
     */
    @SerializedName("CORE_LANG_ERROR_MISSING_SSO_TOKEN")
    @Expose
    private String MISSING_SSO_TOKEN;


    public ErrorsResponse() {
    }

    /**
     * fname and lname are stored in FIRSTNAME and LASTNAME.
     */
    public ErrorsResponse(String cOREERROR, String COREEXCEPTION,
                          String PASS1, String DEVICE_OCSN, String fname, String lname,
                          String MISSING_SSO_TOKEN) {
        this.cOREERROR = cOREERROR;
        this.COREEXCEPTION = COREEXCEPTION;
        this.PASS1 = PASS1;
        this.DEVICE_OCSN = DEVICE_OCSN;
        this.FIRSTNAME = fname;
        this.LASTNAME = lname;
        this.MISSING_SSO_TOKEN = MISSING_SSO_TOKEN;
    }

    /**
     * Leaves the names and MISSING_SSO_TOKEN null. The explicit null assignments match the default
     * values that fields start with.
     */
    public ErrorsResponse(String cOREERROR, String COREEXCEPTION,
                          String PASS1, String DEVICE_OCSN) {
        this.cOREERROR = cOREERROR;
        this.COREEXCEPTION = COREEXCEPTION;
        this.PASS1 = PASS1;
        this.DEVICE_OCSN = DEVICE_OCSN;
        this.FIRSTNAME = null;
        this.LASTNAME = null;
    }

    public String getCOREERROR() {
        return cOREERROR;
    }

    public void setCOREERROR(String cOREERROR) {
        this.cOREERROR = cOREERROR;
    }

    public String getPASS1() {
        return PASS1;
    }

    public void setPASS1(String PASS1) {
        this.PASS1 = PASS1;
    }

    public String getDEVICE_OCSN() {
        return DEVICE_OCSN;
    }

    public void setDEVICE_OCSN(String DEVICE_OCSN) {
        this.DEVICE_OCSN = DEVICE_OCSN;
    }

    public String getCOREEXCEPTION() {
        return COREEXCEPTION;
    }

    public void setCOREEXCEPTION(String COREEXCEPTION) {
        this.COREEXCEPTION = COREEXCEPTION;
    }

    public String getFIRSTNAME() {
        return FIRSTNAME;
    }

    public String getLASTNAME() {
        return LASTNAME;
    }

    public String getMISSING_SSO_TOKEN() { return MISSING_SSO_TOKEN; }
}
