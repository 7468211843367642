/*
 * Holds an account response read by Gson: email, names, mobile, notification flags, password
 * fields, opt-in, language, confirmation and action URLs, an info message and a wait-for-email
 * flag, along with the errors kept in GeneralResponse. Every field has a plain getter and setter
 * and no other logic. newInstanceWithError builds an instance that carries only an error message.
 * The Boolean and Integer fields are boxed and stay null when their keys are missing.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateAccountResponse extends GeneralResponse{

    /**
     * Boxed and null when the key is missing, so using the getter directly in a condition would
     * throw on unboxing.
     */
    @SerializedName("_ACTIVE_ACCOUNT")
    @Expose
    private Boolean aCTIVEACCOUNT;
    /**
     * Same key as in ActuatorsListResponse; null unless the server sends it.
     */
    @SerializedName("PAGINATION_PAGE_OFFSET")
    @Expose
    private Integer pAGINATIONPAGEOFFSET;
    @SerializedName("PAGINATION_MAX_PP")
    @Expose
    private Integer pAGINATIONMAXPP;
    @SerializedName("EMAIL")
    @Expose
    private String eMAIL;
    @SerializedName("FIRSTNAME")
    @Expose
    private String fIRSTNAME;
    @SerializedName("LASTNAME")
    @Expose
    private String lASTNAME;
    /**
     * Typed Object, so Gson fills it with the natural Java form of the JSON value: a String,
     * Double, Boolean, List or Map. Callers have to check the runtime type.
     */
    @SerializedName("MOBILE_CC")
    @Expose
    private Object mOBILECC;
    @SerializedName("MOBILE")
    @Expose
    private String mOBILE;
    /**
     * Integer, so a JSON number or a numeric string is accepted, while non-numeric text makes Gson
     * fail with JsonSyntaxException.
     */
    @SerializedName("PICTURE_UPDATED")
    @Expose
    private Integer pICTUREUPDATED;
    @SerializedName("NOTIFIED_BY_PUSH")
    @Expose
    private Boolean nOTIFIEDBYPUSH;
    @SerializedName("NOTIFIED_BY_EMAIL")
    @Expose
    private Boolean nOTIFIEDBYEMAIL;
    /**
     * Object like MOBILE_CC, so its runtime type follows whatever JSON value arrives.
     */
    @SerializedName("_EMAIL_NOTIFICATION")
    @Expose
    private Object eMAILNOTIFICATION;
    /**
     * PASS1 and PASS2 are strings, unlike PASSWORD below, which Gson must be able to read as an
     * integer.
     */
    @SerializedName("PASS1")
    @Expose
    private String pASS1;
    @SerializedName("PASS2")
    @Expose
    private String pASS2;
    /**
     * The JSON value must be a number or a numeric string, or Gson fails while reading the whole
     * response.
     */
    @SerializedName("PASSWORD")
    @Expose
    private Integer pASSWORD;
    @SerializedName("OPTIN")
    @Expose
    private Integer oPTIN;
    @SerializedName("ACCOUNT_LANG")
    @Expose
    private String aCCOUNTLANG;
    @SerializedName("VALIDATE")
    @Expose
    private String vALIDATE;
    @SerializedName("_ACCOUNT_URL_CONFIRM_CREATION")
    @Expose
    private String aCCOUNTURLCONFIRMCREATION;
    @SerializedName("INFO_MSG")
    @Expose
    private String iNFOMSG;
    @SerializedName("ACTION_URL")
    @Expose
    private String aCTIONURL;
    /**
     * Null when absent, like the other Boolean flags; check for null before unboxing.
     */
    @SerializedName("_WAIT_EMAIL")
    @Expose
    private Boolean wAITEMAIL;

    /**
     * Empty constructor that Gson can use to create the object before it fills the fields.
     */
    public CreateAccountResponse() {
    }

    /**
     * Errors go to GeneralResponse. The other arguments follow the field declaration order, so two
     * same-typed neighbours swapped at a call site will compile and silently swap values.
     */
    public CreateAccountResponse(List<ErrorsResponse> errors, Boolean aCTIVEACCOUNT, Integer pAGINATIONPAGEOFFSET, Integer pAGINATIONMAXPP, String eMAIL, String fIRSTNAME, String lASTNAME, Object mOBILECC, String mOBILE, Integer pICTUREUPDATED, Boolean nOTIFIEDBYPUSH, Boolean nOTIFIEDBYEMAIL, Object eMAILNOTIFICATION, String pASS1, String pASS2, Integer pASSWORD, Integer oPTIN, String aCCOUNTLANG, String vALIDATE, String aCCOUNTURLCONFIRMCREATION, String iNFOMSG, String aCTIONURL, Boolean wAITEMAIL) {
        super(errors);
        this.aCTIVEACCOUNT = aCTIVEACCOUNT;
        this.pAGINATIONPAGEOFFSET = pAGINATIONPAGEOFFSET;
        this.pAGINATIONMAXPP = pAGINATIONMAXPP;
        this.eMAIL = eMAIL;
        this.fIRSTNAME = fIRSTNAME;
        this.lASTNAME = lASTNAME;
        this.mOBILECC = mOBILECC;
        this.mOBILE = mOBILE;
        this.pICTUREUPDATED = pICTUREUPDATED;
        this.nOTIFIEDBYPUSH = nOTIFIEDBYPUSH;
        this.nOTIFIEDBYEMAIL = nOTIFIEDBYEMAIL;
        this.eMAILNOTIFICATION = eMAILNOTIFICATION;
        this.pASS1 = pASS1;
        this.pASS2 = pASS2;
        this.pASSWORD = pASSWORD;
        this.oPTIN = oPTIN;
        this.aCCOUNTLANG = aCCOUNTLANG;
        this.vALIDATE = vALIDATE;
        this.aCCOUNTURLCONFIRMCREATION = aCCOUNTURLCONFIRMCREATION;
        this.iNFOMSG = iNFOMSG;
        this.aCTIONURL = aCTIONURL;
        this.wAITEMAIL = wAITEMAIL;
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

    public String getFIRSTNAME() {
        return fIRSTNAME;
    }

    public void setFIRSTNAME(String fIRSTNAME) {
        this.fIRSTNAME = fIRSTNAME;
    }

    public String getLASTNAME() {
        return lASTNAME;
    }

    public void setLASTNAME(String lASTNAME) {
        this.lASTNAME = lASTNAME;
    }

    public Object getMOBILECC() {
        return mOBILECC;
    }

    public void setMOBILECC(Object mOBILECC) {
        this.mOBILECC = mOBILECC;
    }

    public String getMOBILE() {
        return mOBILE;
    }

    public void setMOBILE(String mOBILE) {
        this.mOBILE = mOBILE;
    }

    public Integer getPICTUREUPDATED() {
        return pICTUREUPDATED;
    }

    public void setPICTUREUPDATED(Integer pICTUREUPDATED) {
        this.pICTUREUPDATED = pICTUREUPDATED;
    }

    public Boolean getNOTIFIEDBYPUSH() {
        return nOTIFIEDBYPUSH;
    }

    public void setNOTIFIEDBYPUSH(Boolean nOTIFIEDBYPUSH) {
        this.nOTIFIEDBYPUSH = nOTIFIEDBYPUSH;
    }

    public Boolean getNOTIFIEDBYEMAIL() {
        return nOTIFIEDBYEMAIL;
    }

    public void setNOTIFIEDBYEMAIL(Boolean nOTIFIEDBYEMAIL) {
        this.nOTIFIEDBYEMAIL = nOTIFIEDBYEMAIL;
    }

    public Object getEMAILNOTIFICATION() {
        return eMAILNOTIFICATION;
    }

    public void setEMAILNOTIFICATION(Object eMAILNOTIFICATION) {
        this.eMAILNOTIFICATION = eMAILNOTIFICATION;
    }

    public String getPASS1() {
        return pASS1;
    }

    public void setPASS1(String pASS1) {
        this.pASS1 = pASS1;
    }

    public String getPASS2() {
        return pASS2;
    }

    public void setPASS2(String pASS2) {
        this.pASS2 = pASS2;
    }

    /**
     * Returns the boxed Integer, which may be null.
     */
    public Integer getPASSWORD() {
        return pASSWORD;
    }

    public void setPASSWORD(Integer pASSWORD) {
        this.pASSWORD = pASSWORD;
    }

    public Integer getOPTIN() {
        return oPTIN;
    }

    public void setOPTIN(Integer oPTIN) {
        this.oPTIN = oPTIN;
    }

    public String getACCOUNTLANG() {
        return aCCOUNTLANG;
    }

    public void setACCOUNTLANG(String aCCOUNTLANG) {
        this.aCCOUNTLANG = aCCOUNTLANG;
    }

    public String getVALIDATE() {
        return vALIDATE;
    }

    public void setVALIDATE(String vALIDATE) {
        this.vALIDATE = vALIDATE;
    }

    public String getACCOUNTURLCONFIRMCREATION() {
        return aCCOUNTURLCONFIRMCREATION;
    }

    public void setACCOUNTURLCONFIRMCREATION(String aCCOUNTURLCONFIRMCREATION) {
        this.aCCOUNTURLCONFIRMCREATION = aCCOUNTURLCONFIRMCREATION;
    }

    public String getINFOMSG() {
        return iNFOMSG;
    }

    public void setINFOMSG(String iNFOMSG) {
        this.iNFOMSG = iNFOMSG;
    }

    public String getACTIONURL() {
        return aCTIONURL;
    }

    public void setACTIONURL(String aCTIONURL) {
        this.aCTIONURL = aCTIONURL;
    }

    public Boolean getWAITEMAIL() {
        return wAITEMAIL;
    }

    public void setWAITEMAIL(Boolean wAITEMAIL) {
        this.wAITEMAIL = wAITEMAIL;
    }

    /**
     * Unlike the ActuatorsListResponse version, adds nothing beyond the superclass error setup, so
     * every field declared here stays null.
     */
    public static CreateAccountResponse newInstanceWithError(String errorMesage){
        CreateAccountResponse mock = new CreateAccountResponse();
        mock.initWithErrorMessage(errorMesage);
        return mock;
    }
}
