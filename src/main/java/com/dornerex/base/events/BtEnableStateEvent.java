package com.dornerex.base.events;

/**
 * Posted when the phone's Bluetooth adapter is turned on or off.
 */
public class BtEnableStateEvent {
    private final boolean enable;

    public BtEnableStateEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
