/*
 * Integer codes for device and tag types. Opener.getDeviceType defaults to TYPE_OPENER, and
 * Opener.getTypeOpener maps an opener's OCSN to one of the codes 9 to 17.
 */
package com.welvalor.somfy.entities;

public class TAGTYPE {

    public static final int TYPE_LOCK = 1;
    public static final int TYPE_SMART_READER = 2;
    public static final int TYPE_GATEWAY = 3;
    public static final int TYPE_OPENER = 4;
    public static final int TYPE_APP = 6;
    public static final int TYPE_SMARTPHONE = 7;
    public static final int TYPE_KEYPAD_CODE = 8;
    /**
     * Opener.getTypeOpener falls back to this code whenever no more specific variant applies.
     */
    public static final int TYPE_OPENER_KEY = 9;
    public static final int TYPE_OPENER_KEY_GREEN = 10;
    public static final int TYPE_OPENER_KEY_ORANGE = 11;
    public static final int TYPE_OPENER_CARD = 12;
    public static final int TYPE_OPENER_CARD_ORANGE = 13;
    public static final int TYPE_OPENER_BRAND_GREEN = 14;
    public static final int TYPE_OPENER_BRAND_LIGHT_BLUE = 15;
    public static final int TYPE_OPENER_BRAND_PINK = 16;
    public static final int TYPE_OPENER_BRAND_WHITE = 17;
}
