package com.obralia.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when the text holds at least one character that is not whitespace.
     */
    public static boolean isNotBlank(final CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /**
     * True when the text is non-empty and holds letters only, such as "abcDEF".
     */
    public static boolean isPureChar(final String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetter(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
