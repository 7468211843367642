package com.welvalor.somfy.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.response.GeneralResponse;

/**
 * A badge reader or keypad fitted to a lock. It arrives nested in a door as ACTUATOR_READER, in
 * the new accessories reply, and alone as the reply to adding or deleting a reader, which is why
 * it carries ERRORS. It is never stored; SiteDoor keeps it only in memory.
 */
public class ActuatorReader extends GeneralResponse implements Equipment {

    /**
     * READER_KEYPAD value of a reader with a keypad. The app sends 5 or 0 when adding a reader or
     * switching its keypad.
     */
    private static final int READER_KEYPAD_ON = 5;

    @Expose
    @SerializedName("DEVICE_UID")
    private String deviceUid;

    /**
     * The serial. Characters 3 to 14 are the reader's BLE MAC, and V2 readers have serials that
     * start with "6".
     */
    @Expose
    @SerializedName("DEVICE_OCSN")
    private String deviceOcsn;

    @Expose
    @SerializedName("READER_KEYPAD")
    private Integer readerKeypad;

    /**
     * Set while scanning, when the reader's MAC is seen advertising. Not in JSON.
     */
    private boolean connectedBLE = false;

    /**
     * The door this reader belongs to, set by SomfyRepository.getEquipments. Not in JSON.
     */
    private SiteDoor linkedLock;

    public ActuatorReader() {
    }

    public String getDEVICEUID() {
        return deviceUid;
    }

    public String getDEVICEOCSN() {
        return deviceOcsn;
    }

    public boolean isKeypad() {
        return readerKeypad != null && readerKeypad == READER_KEYPAD_ON;
    }

    public boolean isV2Reader() {
        return deviceOcsn != null && deviceOcsn.startsWith("6");
    }

    /**
     * Characters 3 to 14 of the serial, upper-cased, as SiteDoor.getMACFromID takes them from the
     * lock serial; null without a serial.
     */
    public String getMac() {
        return deviceOcsn != null ? deviceOcsn.substring(3, 15).toUpperCase() : null;
    }

    public boolean isConnectedBLE() {
        return connectedBLE;
    }

    public void setConnectedBLE(boolean connectedBLE) {
        this.connectedBLE = connectedBLE;
    }

    @Override
    public EquipmentType getType() {
        return EquipmentType.READER;
    }

    @Override
    public String getName() {
        return getDEVICEOCSN();
    }

    @Override
    public String getDeviceId() {
        return getDEVICEUID();
    }

    @Override
    public String getSerial() {
        return getDEVICEOCSN();
    }

    @Override
    public SiteDoor getLinkedLock() {
        return linkedLock;
    }

    @Override
    public void setLinkedLock(SiteDoor linkedLock) {
        this.linkedLock = linkedLock;
    }
}
