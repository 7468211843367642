package com.welvalor.somfy.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An internet gateway of the user, one entry of GATEWAY_LIST. It is only parsed and shown, never
 * stored.
 */
public class Gateway implements Equipment {

    @Expose
    @SerializedName("DEVICE_UID")
    private String deviceUid;

    /**
     * The serial, which contains the gateway's MAC; GatewaysListResponse looks gateways up by it.
     */
    @Expose
    @SerializedName("DEVICE_OCSN")
    private String deviceOcsn;

    /**
     * Null when the gateway was never named; the lists then show DEVICE_OCSN.
     */
    @Expose
    @SerializedName("GTW_NAME")
    private String gtwName;

    /**
     * True while the gateway is downloading a firmware update.
     */
    @Expose
    @SerializedName("DOWNLOAD_UPDATE")
    private boolean downloadUpdate = false;

    /**
     * How many locks are linked to the gateway; 0 when the key is absent.
     */
    @Expose
    @SerializedName("LOCKS_NUMBERS")
    private int locksNumbers = 0;

    public Gateway() {
    }

    public String getDEVICE_UID() {
        return deviceUid;
    }

    public String getDEVICE_OCSN() {
        return deviceOcsn;
    }

    public String getGTW_NAME() {
        return gtwName;
    }

    public boolean isDOWNLOAD_UPDATE() {
        return downloadUpdate;
    }

    public int getLocksNumbers() {
        return locksNumbers;
    }

    @Override
    public EquipmentType getType() {
        return EquipmentType.GATEWAY;
    }

    @Override
    public String getName() {
        return getGTW_NAME();
    }

    @Override
    public String getDeviceId() {
        return getDEVICE_UID();
    }

    @Override
    public String getSerial() {
        return getDEVICE_OCSN();
    }

    /**
     * A gateway serves several locks, so it has no single linked lock.
     */
    @Override
    public SiteDoor getLinkedLock() {
        return null;
    }

    @Override
    public void setLinkedLock(SiteDoor linkedLock) {

    }
}
