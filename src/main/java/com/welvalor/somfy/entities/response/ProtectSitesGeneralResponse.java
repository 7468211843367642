/*
 * Gson target for a reply whose items array holds ProtectSite entries; getItems returns the list
 * as parsed and setItems replaces it.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.ProtectSite;

import java.util.List;

public class ProtectSitesGeneralResponse {

    /**
     * Stays null when the reply lacks an items key, so callers of getItems must handle null.
     */
    @SerializedName("items")
    @Expose
    private List<ProtectSite> items = null;

    public ProtectSitesGeneralResponse() {
    }


    public ProtectSitesGeneralResponse(List<ProtectSite> items) {
        this.items = items;
    }

    /**
     *
     * @return
     *     The items
     */
    public List<ProtectSite> getItems() {
        return items;
    }

    /**
     *
     * @param items
     *     The items
     */
    public void setItems(List<ProtectSite> items) {
        this.items = items;
    }

}
