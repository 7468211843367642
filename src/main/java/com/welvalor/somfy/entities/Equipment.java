package com.welvalor.somfy.entities;

/**
 * One row of the equipment list: a lock (SiteDoor), the reader fitted to a lock (ActuatorReader)
 * or an internet gateway (Gateway).
 */
public interface Equipment {

    /**
     * SiteDoor tells LOCKV1 from LOCKV2 by its serial; readers are READER and gateways GATEWAY.
     */
    enum EquipmentType {
        LOCKV1,
        LOCKV2,
        READER,
        GATEWAY
    }

    EquipmentType getType();
    String getName();

    /**
     * The server id (DEVICE_UID) used by the detail screens and delete calls.
     */
    String getDeviceId();

    /**
     * The printed serial (DEVICE_OCSN).
     */
    String getSerial();

    /**
     * The lock a reader is fitted to. A lock returns itself, a gateway null.
     */
    SiteDoor getLinkedLock();
    void setLinkedLock(SiteDoor linkedLock);
}
