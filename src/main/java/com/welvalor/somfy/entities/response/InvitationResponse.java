/*
 * Holds the reply to an invitation: an info message, an OTP, two password fields, a portal session
 * id and a device UID, plus errors. There are no setters, so values arrive through the constructor
 * or Gson. Three predicates classify the invitee by which fields are present.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitationResponse
        extends GeneralResponse {
    @SerializedName("INFO_MSG")
    @Expose
    private String INFO_MSG;
    @SerializedName("OTP")
    @Expose
    private String OTP;
    @SerializedName("PASS1")
    @Expose
    private String PASS1;
    @SerializedName("PASS2")
    @Expose
    private String PASS2;
    @Expose
    @SerializedName("somfy_portal_sid")
    private String somfyPortalSid;
    @SerializedName("DEVICE_UID")
    @Expose
    private String DEVICEUID;


    public InvitationResponse() {
    }

    public InvitationResponse(List<ErrorsResponse> errors, String INFO_MSG, String OTP, String PASS1, String PASS2, String somfyPortalSid, String DEVICEUID) {
        super(errors);
        this.INFO_MSG = INFO_MSG;
        this.OTP = OTP;
        this.PASS1 = PASS1;
        this.PASS2 = PASS2;
        this.somfyPortalSid = somfyPortalSid;
        this.DEVICEUID = DEVICEUID;
    }

    /**
     * Returns an otherwise empty response with a single COREERROR entry. Its OTP is null, so
     * isAlreadyAccount reports true for it.
     */
    public static InvitationResponse newInstanceWithError(String message) {
        InvitationResponse errorResponse = new InvitationResponse();
        errorResponse.initWithErrorMessage(message);
        return errorResponse;
    }

    public String getINFO_MSG() {
        return INFO_MSG;
    }

    public String getOTP() {
        return OTP;
    }

    public String getSomfyPortalSid() {
        return somfyPortalSid;
    }

    public String getDEVICEUID() {
        return DEVICEUID;
    }

    public boolean isAlreadyAccount() {
        return getOTP() == null;
    }

    /**
     * True only when both password fields are present and an OTP exists, so any reply without an
     * OTP gives false whatever PASS1 and PASS2 hold.
     */
    public boolean isAlreadySetPassword() {

        return (PASS1 != null) && (PASS2 != null) && !isAlreadyAccount();
    }

    /**
     * Any non-null, non-empty value counts, including whitespace such as a single space.
     */
    public boolean isModeGuest() {
        return (getSomfyPortalSid() != null) && (getSomfyPortalSid().length() > 0);
    }


}
