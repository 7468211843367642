/*
 * Read-only view of a device tag that other code can use without knowing the concrete class;
 * Opener implements it.
 */
package com.welvalor.somfy.entities;

public interface Tag {
    String getDeviceId();
    String getDeviceSiteId();
    Integer getDeviceType();
    Integer getTagType();
    String getOscn();
    String getUserName();
    String getUserId();
}
