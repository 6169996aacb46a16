/*
 * Writes debug-level logcat messages under the fixed tag "KeepLive".
 */
package com.ixnotra.lib.util;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "KeepLive";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
