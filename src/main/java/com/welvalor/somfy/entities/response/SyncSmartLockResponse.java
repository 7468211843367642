/*
 * Gson target for a lock sync reply: on top of GeneralResponse's errors it carries two Sync
 * objects, one read from the SYNC key and one from ONLINE_KEY, each with a plain getter and
 * setter.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.Sync;

import java.util.List;

public class SyncSmartLockResponse extends GeneralResponse{

    /**
     * Null when the reply has no SYNC key.
     */
    @SerializedName("SYNC")
    @Expose
    private Sync sYNC;

    /**
     * Same Sync type as sYNC but read from ONLINE_KEY; the two are filled independently, so either
     * may be null while the other is set.
     */
    @SerializedName("ONLINE_KEY")
    @Expose
    private Sync onlineKey;

    public SyncSmartLockResponse() {
    }

    public SyncSmartLockResponse(List<ErrorsResponse> errors, Sync sYNC, Sync onlineKey ) {
        super(errors);
        this.sYNC = sYNC;
        this.onlineKey = onlineKey;
    }

    /**
     *
     * @return
     * The sYNC
     */
    public Sync getSYNC() {
        return sYNC;
    }

    /**
     *
     * @param sYNC
     * The SYNC
     */
    public void setSYNC(Sync sYNC) {
        this.sYNC = sYNC;
    }

    public Sync getOnlineKey() {
        return onlineKey;
    }

    public void setOnlineKey(Sync onlineKey) {
        this.onlineKey = onlineKey;
    }
}
