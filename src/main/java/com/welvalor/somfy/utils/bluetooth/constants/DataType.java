/*
 * Names the kinds of message data, each tied to a fixed integer code from 0 to 9 that code()
 * returns.
 */
package com.welvalor.somfy.utils.bluetooth.constants;

public enum DataType {
    NIT(0),
    UPDATE(1),
    OPEN(2),
    OFFLINESALT(3),
    READER_OP(4),
    ACK_NACK(5),
    STATUS(6),
    LOG(7),
    MODECHANGE(8),
    SPECIALCMD(9)
    ;

    private int code;
    DataType(int code) {
        this.code = code;
    }
    public int code() { return this.code; }
}
