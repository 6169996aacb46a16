/*
 * Standalone scan listener for start and stop events, each found or lost BluetoothDevice, and
 * per-device RSSI readings; it has no timeout method.
 */
package com.dornerex.base.spp.callback;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanCallback {
    /**
     * 开始搜索设备
     */
    void onScanStart();

    /**
     * 发现设备
     */
    void onDeviceFound(BluetoothDevice device);

    void onDeviceRssi(BluetoothDevice device, int rssi);

    void onScanStop();

    void onDeviceLost(BluetoothDevice device);
}
