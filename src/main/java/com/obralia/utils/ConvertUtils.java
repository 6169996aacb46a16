/*
 * Turns byte arrays into hex text, with two digits per byte in a lower-case or upper-case table.
 */
package com.obralia.utils;

public final class ConvertUtils {
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private ConvertUtils() {
    }

    public static String toHexString(final byte[] data) {
        return toHexString(data, true);
    }

    /**
     * Two hex digits per byte, in lower case when lowerCase is true; null data gives null.
     */
    public static String toHexString(final byte[] data, final boolean lowerCase) {
        if (data == null) {
            return null;
        }
        char[] digits = lowerCase ? HEX_LOWER : HEX_UPPER;
        // An empty array gives "".
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask undoes sign extension: byte -1 shifted gives -1, and & 0x0f leaves 15, so
            // the byte becomes "ff".
            out[i * 2] = digits[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = digits[data[i] & 0x0f];
        }
        return new String(out);
    }
}
