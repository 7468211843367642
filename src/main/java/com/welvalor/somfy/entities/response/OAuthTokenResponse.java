/*
 * Holds an OAuth token reply that Gson fills from the JSON keys access_token, expires_in,
 * token_type, scope and refresh_token, and that ActiveAndroid stores as a row in the OAuthToken
 * table. The username column carries no Gson annotations, so setUsername must be called before
 * save() for the static helpers to find the row, since all three query by USERNAME. Because
 * USERNAME is unique with REPLACE on conflict, saving a second token for the same user replaces
 * the earlier row rather than adding one.
 */
package com.welvalor.somfy.entities.response;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "OAuthToken")
public class OAuthTokenResponse extends Model {

    /**
     * Username
     *
     */
    @Column(name = "USERNAME", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String username;

    /**
     * Access Token
     *
     */
    @SerializedName("access_token")
    @Column(name = "ACCESS_TOKEN")
    @Expose
    private String accessToken;

    /**
     * Expires In
     *
     */
    @SerializedName("expires_in")
    @Column(name = "EXPIRES_IN")
    @Expose
    private Integer expiresIn;

    /**
     * Token Type
     *
     */
    @SerializedName("token_type")
    @Column(name = "TOKEN_TYPE")
    @Expose
    private String tokenType;

    /**
     * Scope
     *
     */
    @SerializedName("scope")
    @Column(name = "SCOPE")
    @Expose
    private String scope;

    /**
     * Refresh Token
     *
     */
    @SerializedName("refresh_token")
    @Column(name = "REFRESH_TOKEN")
    @Expose
    private String refreshToken;

    /**
     * ActiveAndroid builds instances through this no-argument constructor when it loads rows.
     */
    public OAuthTokenResponse() {
        super();
    }

    /**
     * Leaves username null, so a token built here must get setUsername before saving or
     * getOAuthToken will not match it.
     */
    public OAuthTokenResponse(String accessToken, Integer expiresIn, String tokenType, String scope, String refreshToken) {
        super();
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.scope = scope;
        this.refreshToken = refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccessToken() {
        return accessToken;
    }
    /**
     * Boxed Integer, so it is null when the reply has no expires_in key.
     */
    public Integer getExpiresIn() {
        return expiresIn;
    }
    public String getTokenType() {
        return tokenType;
    }
    public String getScope() {
        return scope;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * executeSingle gives the first matching row or null when none matches; the unique USERNAME
     * column means at most one row can match.
     */
    public static OAuthTokenResponse getOAuthToken(String username) {
        return new Select().from(OAuthTokenResponse.class).where("USERNAME = ?", username).executeSingle();
    }

    /**
     * Returns null both when no row exists for the user and when the stored row has no access
     * token.
     */
    public static String getAccessToken(String username) {
        OAuthTokenResponse token = getOAuthToken(username);
        return token!=null ? token.getAccessToken() : null;
    }

    /**
     * A null username or a missing row does nothing; otherwise the whole row, refresh token
     * included, is deleted.
     */
    public static void removeAccessToken(String username) {
        if(username!=null){
            OAuthTokenResponse token = getOAuthToken(username);
            if(token!=null){
                token.delete();
            }
        }
    }

}
