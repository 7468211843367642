/*
 * Static validators for email addresses and phone numbers, plus a tag and a serial that each carry
 * an XOR checksum of their characters.
 */
package com.welvalor.somfy.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsMethods {

    public static boolean isValidEmailAddress(String email){
        String  expression = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isValidPhoneNo(CharSequence phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(phoneNo).matches();
        }
    }

    public static boolean isValidChecksumTag(String tag) {
        // The lowercase hex XOR of the first six characters must follow them exactly, so only an
        // 8-character tag can pass. For example, ABCDEF gives 0x41^0x42^0x43^0x44^0x45^0x46 =
        // 0x07, so ABCDEF07 is valid.
        if (tag.length() > 6) {
            String tagNo = tag.substring(0, 6);
            byte checksum = (byte) tagNo.codePointAt(0);
            for (int i = 1; i < tagNo.length(); i++) {
                checksum ^= (byte) tagNo.codePointAt(i);
            }
            String checkString = String.format("%02x", checksum);
            Log.i("UtilsMethods","Serial TAG: "+tag);
            Log.i("UtilsMethods","Serial + checksum TAG: "+(tagNo+checkString));
            return tag.equalsIgnoreCase(tagNo + checkString);
        }
        return false;
    }

    public static boolean isValidChecksumSerial(String serial) {
        // Same scheme over the first 15 characters, upper-cased, so a valid serial has 17
        // characters. Fifteen 0s (0x30 each, an odd count) give 30, so fifteen 0s followed by 30
        // is valid.
        if (serial.length() > 15) {

            String imeiNo = serial.substring(0, 15).toUpperCase();
            String checkString = getChecksum(imeiNo);
            Log.i("UtilsMethods","Serial: "+serial);
            Log.i("UtilsMethods","Serial + checksum: "+(imeiNo+checkString));

            return serial.equalsIgnoreCase(imeiNo + checkString);
        }
        return false;
    }

    private static String getChecksum(String string) {
        // Needs a non-empty string, since the first byte seeds the XOR.
        byte[] destBarCode = string.getBytes();
        byte checksum = destBarCode[0];
        for (int i = 1; i < destBarCode.length; i++)
            checksum ^= destBarCode[i];
        Byte checksumByte = new Byte(checksum);
        return String.format("%02x", checksumByte.intValue());
    }
}
