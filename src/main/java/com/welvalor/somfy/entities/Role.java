/*
 * Stores a user's role at one site. It is read from the JSON keys ROLE, SITE_ID and SITE_NAME and
 * stored in the ActiveAndroid table "Role" under the same column names.
 */
package com.welvalor.somfy.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No column is marked unique, so saving two Role objects for the same site creates two rows.
 */
@Table(name = "Role")
public class Role extends Model {

    @Column(name = "ROLE")
    @Expose
    @SerializedName("ROLE")
    private Integer role;

    @Column(name = "SITE_ID")
    @Expose
    @SerializedName("SITE_ID")
    private String siteId;

    @Column(name = "SITE_NAME")
    @Expose
    @SerializedName("SITE_NAME")
    private String siteName;

    public Role() {
        super();
    }

    /**
     * This builds an unsaved record; the row is written only when save is called on it.
     */
    public Role(Integer role, String siteId, String siteName) {
        this.role = role;
        this.siteId = siteId;
        this.siteName = siteName;
    }

    public Integer getROLE() {
        return role;
    }

    public void setROLE(Integer role) {
        this.role = role;
    }

    public String getSITEID() {
        return siteId;
    }

    public void setSITEID(String siteId) {
        this.siteId = siteId;
    }

    public String getSITENAME() {
        return siteName;
    }

    public void setSITENAME(String siteName) {
        this.siteName = siteName;
    }
}
