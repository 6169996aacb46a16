/*
 * Standalone listener handed a whole list of BluetoothDevice objects in one call.
 */
package com.dornerex.base.spp.callback;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface DeviceListCallback {
    void onDevicesFound(List<BluetoothDevice> deviceList);
}
