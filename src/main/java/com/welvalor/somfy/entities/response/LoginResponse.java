/*
 * Holds the login reply: the logged-in User, its Authorization list, a push hardware id, a message
 * and the inherited error list. A static factory builds an instance that carries only an error.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.Authorization;
import com.welvalor.somfy.entities.User;

import java.util.List;

public class LoginResponse
        extends GeneralResponse {
    @SerializedName("message")
    @Expose
    private String message = null;
    @Expose
    @SerializedName("push_hwid")
    private String pushHwid;
    @SerializedName("LOGGED_USER")
    @Expose
    private User lOGGEDUSER;
    @SerializedName("AUTHORIZATIONS")
    @Expose
    private List<Authorization> aUTHORIZATIONS = null;

    public LoginResponse() {
    }

    /**
     * Does not pass errors to the superclass, so ERRORS stays null and isErrors reports false.
     */
    public LoginResponse(User lOGGEDUSER, List<Authorization> aUTHORIZATIONS) {
        this.lOGGEDUSER = lOGGEDUSER;
        this.aUTHORIZATIONS = aUTHORIZATIONS;
    }

    public LoginResponse(List<ErrorsResponse> errors, String pushHwid, User lOGGEDUSER, List<Authorization> aUTHORIZATIONS, String message) {
        super(errors);
        this.pushHwid = pushHwid;
        this.lOGGEDUSER = lOGGEDUSER;
        this.aUTHORIZATIONS = aUTHORIZATIONS;
        this.message = message;
    }

    /**
     * Starts from the no-argument constructor, which leaves every other field null, then installs
     * a single COREERROR entry holding message.
     */
    public static LoginResponse newInstanceWithError(String message) {
        LoginResponse errorResponse = new LoginResponse();
        errorResponse.initWithErrorMessage(message);
        return errorResponse;
    }

    /**
     * Declared to return Object although the field is a String, so callers need a cast or toString
     * to treat it as text.
     */
    public Object getPushHwid() {
        return pushHwid;
    }

    public void setPushHwid(String pushHwid) {
        this.pushHwid = pushHwid;
    }

    public User getLOGGEDUSER() {
        return lOGGEDUSER;
    }

    public void setLOGGEDUSER(User lOGGEDUSER) {
        this.lOGGEDUSER = lOGGEDUSER;
    }

    public List<Authorization> getAUTHORIZATIONS() {
        return aUTHORIZATIONS;
    }

    public void setAUTHORIZATIONS(List<Authorization> aUTHORIZATIONS) {
        this.aUTHORIZATIONS = aUTHORIZATIONS;
    }

    /**
     * There is no setter, so the value comes from the five-argument constructor or from Gson.
     */
    public String getMessage() {
        return message;
    }

}
