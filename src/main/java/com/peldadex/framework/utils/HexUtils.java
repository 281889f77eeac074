/*
 * Converts bytes to a hex string with two characters per byte, lowercase unless asked otherwise.
 */
package com.peldadex.framework.utils;

/**
 * 字节数组与十六进制字符串转换
 */
public class HexUtils {

    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    public static String encodeHexStr(byte[] data) {
        return encodeHexStr(data, true);
    }

    /**
     * data 为 null 时返回 null
     */
    public static String encodeHexStr(byte[] data, boolean lowerCase) {
        if (data == null) {
            return null;
        }
        char[] digits = lowerCase ? DIGITS_LOWER : DIGITS_UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The unsigned shift and mask take the high nibble even for negative bytes: byte -85
            // (0xAB) gives 'a', then 'b' from the low nibble.
            out[2 * i] = digits[(data[i] >>> 4) & 0x0F];
            out[2 * i + 1] = digits[data[i] & 0x0F];
        }
        return new String(out);
    }
}
