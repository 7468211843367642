package com.welvalor.somfy.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One single-use lock key kept for use without a connection to the server. BIN is the frame sent
 * to the lock, as the BIN of an online key. Keys are stored per SITE_ID, and SomfyLocalDataSource
 * deletes each one as it hands it out.
 */
@Table(name = "OfflineLockKey")
public class OfflineLockKey extends Model {

    @Column(name = "BIN")
    @Expose
    @SerializedName("BIN")
    private String bin;

    @Column(name = "SITE_ID")
    @Expose
    @SerializedName("SITE_ID")
    private String siteId;

    /**
     * ActiveAndroid and Gson build keys through this constructor.
     */
    public OfflineLockKey() {
        super();
    }

    public String getBIN() {
        return bin;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
