package com.dornerex.base.utils;

import android.util.Log;

/**
 * The SDK's debug log: one tag for the classic Bluetooth link, one for BLE.
 */
public class LogUtils {
    private static final String TAG_BLUETOOTH = "BlueTooth";
    private static final String TAG_BLE = "Ble";

    public static void logBlueTooth(String message) {
        Log.d(TAG_BLUETOOTH, String.valueOf(message));
    }

    public static void logBle(String message) {
        Log.d(TAG_BLE, String.valueOf(message));
    }
}
