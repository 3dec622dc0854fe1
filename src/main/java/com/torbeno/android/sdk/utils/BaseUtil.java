package com.torbeno.android.sdk.utils;

public class BaseUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits a byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0". Null gives null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

}
