package com.welvalor.somfy.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's access to one site, as listed under AUTHORIZATIONS in the login and authorization
 * list replies, or returned alone by the opener offline-key request: the site's doors and its
 * offline lock and unlock keys. It is not stored itself; SomfyRepository stores the doors and keys
 * under the site id.
 */
public class Authorization {

    @Expose
    @SerializedName("SITE_ID")
    private String siteId;

    /**
     * The site id used on the guest path, where doors and keys are kept under this id instead of
     * SITE_ID.
     */
    @Expose
    @SerializedName("SITE_OPENER_ID")
    private String siteOpenerId;

    @Expose
    @SerializedName("SITE_DOORS")
    private List<SiteDoor> siteDoors;

    @Expose
    @SerializedName("OFFLINE_LOCK_KEYS")
    private List<OfflineLockKey> offlineLockKeys;

    @Expose
    @SerializedName("OFFLINE_UNLOCK_KEYS")
    private List<OfflineUnlockKey> offlineUnlockKeys;

    public Authorization() {
    }

    public String getSITEID() {
        return siteId;
    }

    public String getSITE_OPENER_ID() {
        return siteOpenerId;
    }

    public List<SiteDoor> getSITEDOORS() {
        return siteDoors;
    }

    public List<OfflineLockKey> getOFFLINELOCKKEYS() {
        return offlineLockKeys;
    }

    public List<OfflineUnlockKey> getOFFLINEUNLOCKKEYS() {
        return offlineUnlockKeys;
    }

    /**
     * Files every door under the given site id, which is how saveDoorsToDatabase and
     * SiteDoor.getAllSiteId find them later, and turns each door's ACTUATOR_STATE bits into its
     * status. Every door must carry ACTUATOR_STATE, as updateStatus unboxes it. A null door list
     * is left alone.
     */
    public void updateStatusSiteDoor(String siteId) {
        if (siteDoors != null) {
            for (SiteDoor door : siteDoors) {
                door.setDeviceSiteId(siteId);
                door.updateStatus();
            }
        }
    }
}
