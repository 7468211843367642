/*
 * Wraps an Android Bundle as a typed record that carries BLE request arguments to the service and
 * notification results back, inside Messenger messages. Each getter and setter reads or writes one
 * fixed string key in the shared bundle, so both sides must use the same keys. Both constructors
 * set the retry counter to zero. Device id and MAC are the same value.
 */
package com.welvalor.somfy.utils.bluetooth;

import android.os.Bundle;

/************************************************************
 * Class JSNotification
 *
 * bound data for BLE notification
 */
public class JSNotification {

    /**
     * Backing store handed straight to Message.setData by getBundle. The record is mutable and is
     * not copied.
     */
    private Bundle bun;

    public JSNotification() {
        this.bun = new Bundle();
        bun.putInt("retry", 0);     // retry counter
    }

    /**
     * Keeps the caller's bundle rather than a copy, so the retry reset below also writes into the
     * bundle that was passed in.
     */
    public JSNotification(Bundle bundle) {
        this.bun = bundle;
        bun.putInt("retry", 0);     // retry counter
    }

    public Bundle getBundle() {
        return bun;
    }

    public int getRSSI() {
        // Bundle.getInt returns 0 when the key is absent, so an unset RSSI reads as 0 rather than
        // a negative floor.
        return bun.getInt("MIN_RSSI");
    }

    public void setRSSI(int MIN_RSSI) {
        bun.putInt("MIN_RSSI", MIN_RSSI);
    }

    public String[] getHandsFreeMessages() {
        return bun.getStringArray("handsfree_message");
    }

    public void setHandsFreeMessages(String[] messages) {
        bun.putStringArray("handsfree_message", messages);
    }

    public Boolean getHandsFree() {
        // Autoboxes Bundle.getBoolean, which returns false when the key is absent; it never
        // returns null.
        return bun.getBoolean("handsfree");
    }

    public void setHandsFree(Boolean bluetoothReady) {
        bun.putBoolean("handsfree", bluetoothReady);
    }

    public String getLocation() {
        return bun.getString("location");
    }

    public void setLocation(String location) {
        bun.putString("location", location);
    }

    public String getServiceId() {
        return bun.getString("service_id");
    }

    public void setServiceId(String serviceId) {
        bun.putString("service_id", serviceId);
    }

    public String getDeviceId() {
        // The id is stored only under the "mac" key, so the device id and the MAC are the same
        // value.
        return getDeviceMAC();
    }

    public void setDeviceId(String deviceId) {
        setDeviceMAC(deviceId);
    }

    public String getDeviceMAC() {
        return bun.getString("mac");
    }

    public void setDeviceMAC(String mac) {
        // Writes the same value under both "peripheral_id" and "mac"; only "mac" is read back
        // here.
        bun.putString("peripheral_id", mac);
        bun.putString("mac", mac);
    }

    public String getDeviceName() {
        return bun.getString("name");
    }

    public void setDeviceName(String name) {
        bun.putString("name", name);
    }

    public String getFailureDetail() {
        return bun.getString("failed_op");
    }

    public void setFailureDetail(String reason) {
        bun.putString("failed_op", reason);
    }

    public String getDataReceived() {
        return bun.getString("hex_received");
    }

    public void setDataReceived(String data) {
        bun.putString("hex_received", data);
    }

    public String getData() {
        return bun.getString("data");
    }

    public void setData(String data) {
        bun.putString("data", data);
    }

    public byte[] getDataByteArray() {
        return bun.getByteArray("data_byte");
    }

    public void setDataByteArray(byte[] dataByte) {
        bun.putByteArray("data_byte", dataByte);
    }

    public void setDisconnectTimeout(){
        bun.putBoolean("disconnect_timeout", true);
    }

    public boolean isDisconnectTimeout(){
        return bun.getBoolean("disconnect_timeout", false);
    }
}
