package com.dornerex.base.utils;

public class ArrayUtils {

    /**
     * A new array with the elements in reverse order; the argument is left as it was. Null gives
     * null.
     */
    public static String[] reverse(String[] array) {
        if (array == null) {
            return null;
        }
        String[] reversed = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            reversed[i] = array[array.length - 1 - i];
        }
        return reversed;
    }
}
