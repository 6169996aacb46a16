package com.dornerex.base.events;

import android.bluetooth.BluetoothDevice;

/**
 * Posted when the link to a watch changes; state is a BluetoothProfile STATE_* value
 * (0 disconnected, 1 connecting, 2 connected, 3 disconnecting).
 */
public class BtConnectStateEvent {
    private final int state;
    private final BluetoothDevice device;

    public BtConnectStateEvent(int state, BluetoothDevice device) {
        this.state = state;
        this.device = device;
    }

    public int getState() {
        return state;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
