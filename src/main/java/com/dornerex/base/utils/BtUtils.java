package com.dornerex.base.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Hex text for the command strings: upper-case digits, always an even count, so every byte is two
 * digits.
 */
public class BtUtils {

    /**
     * 0..255 gives two digits (10 gives "0A"); a wider value gives as many digits as it needs,
     * padded to an even count (256 gives "0100"). A negative value gives its 32-bit form
     * ("FFFFFFFF" for -1).
     */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase(Locale.ROOT);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * The string's UTF-8 bytes, two digits each, so ASCII text gives two digits per character
     * ("AB" gives "4142").
     */
    public static String stringToHexString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.ROOT, "%02X", b & 0xff));
        }
        return builder.toString();
    }
}
