/*
 * Logs an error with its tag, message and the throwable's stack trace to logcat.
 */
package com.obralia.utils;

import android.util.Log;

public final class JCLogUtils {

    private JCLogUtils() {
    }

    public static void eTag(final String tag, final Throwable throwable, final String message) {
        Log.e(tag, message, throwable);
    }
}
