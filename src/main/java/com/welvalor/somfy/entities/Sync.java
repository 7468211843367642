/*
 * Holds the single "BIN" string from a JSON payload, with a getter and a setter; it is not stored
 * locally.
 */
package com.welvalor.somfy.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sync {

    @Expose
    @SerializedName("BIN")
    private String bin;

    public Sync() {
    }

    public Sync(String bin) {
        this.bin = bin;
    }

    public String getBIN() {
        return bin;
    }

    public void setBIN(String bin) {
        this.bin = bin;
    }
}
