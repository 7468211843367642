/*
 * Holds one protected site read from JSON (id, security level and label), plus a local selection
 * flag for UI use. The defaults ("0" and empty strings) stay in place when the JSON omits a field.
 */
package com.welvalor.somfy.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProtectSite {

    @Expose
    @SerializedName("site_id")
    private String site_id = "0";

    @Expose
    @SerializedName("security_level")
    private String security_level = "";

    @Expose
    @SerializedName("label")
    private String name = "";

    /**
     * This flag is not mapped to JSON. It starts as false and changes only through setSelected.
     */
    private Boolean selected = false;

    public ProtectSite() {
    }

    public ProtectSite(String site_id, String security_level, String name) {
        this.site_id = site_id;
        this.security_level = security_level;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSecurity_level() {
        return security_level;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
