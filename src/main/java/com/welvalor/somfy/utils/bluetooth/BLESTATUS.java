/*
 * Result status for BLE-off callbacks; the client's sendBLEOff always passes OK.
 */
package com.welvalor.somfy.utils.bluetooth;

public enum BLESTATUS {
    OK, ERROR, NO_RESULT
};
