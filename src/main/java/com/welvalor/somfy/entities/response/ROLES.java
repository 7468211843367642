/*
 * Integer constants for a lock type and for role levels; each _LEVEL_ value is distinct, ranging
 * from 1 to 254.
 */
package com.welvalor.somfy.entities.response;

public class ROLES {

    //Locks
    public static final int TYPE_LOCK = 1;
    /**
     * The _LEVEL_ values are listed out of numeric order, so their order here says nothing about
     * rank. _LEVEL_USER has the value 1, the same as TYPE_LOCK, so a bare int cannot tell the two
     * apart.
     */
    public static final int _LEVEL_MACHINE                      = 100;
    public static final int _LEVEL_OWNER                        = 254;
    public static final int _LEVEL_SUB_AMDIN                    = 11;
    public static final int _LEVEL_NOTIFIED_BY_PUSH             = 4;
    public static final int _LEVEL_USER                         = 1;
    public static final int _LEVEL_TAHOMA                       = 8;
    public static final int _LEVEL_GATEWAY                      = 7;
    public static final int _LEVEL_NOTIFIED_BY_EMAIL            = 9;
    public static final int _LEVEL_LOCAL                        = 2;
    public static final int _LEVEL_ALARM_OPENER                 = 3;
    public static final int _LEVEL_DOUBLE_FACTOR_ENABLED        = 5;
    public static final int _LEVEL_ACCESS_GATEWAY               = 12;


}
