package com.welvalor.somfy.utils.bluetooth.parser;

/**
 * Byte helpers shared by the BLE parsers and the log lines of the BLE code. Bytes are read as
 * unsigned, most significant first.
 */
public class ParserBLEUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex with a space between bytes, e.g. {0x02, 0xA1} gives "02 A1". Callers that
     * need plain hex remove the spaces. Null gives "", since frames are logged before their null
     * check.
     */
    public static String getStringFromData(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Upper-case hex without separators, e.g. {0x02, 0xA1} gives "02A1".
     */
    public static String bytesToHex(byte[] data) {
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            hex[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0F];
        }
        return new String(hex);
    }

    /**
     * The reverse of bytesToHex, in either case: "02a1" gives {0x02, 0xA1}. The string must have
     * an even length.
     */
    public static byte[] hexStringToByteArray(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Eight bits per byte, zero-padded, so two bytes give 16 characters for Integer.parseInt(s, 2),
     * e.g. {0x00, 0x05} gives "0000000000000101".
     */
    public static String toBinary(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 8);
        for (byte b : data) {
            for (int bit = 7; bit >= 0; bit--) {
                sb.append(((b >> bit) & 1) == 1 ? '1' : '0');
            }
        }
        return sb.toString();
    }
}
