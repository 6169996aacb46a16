/*
 * Standalone listener with argument-free connected and disconnected events and no timeout method.
 */
package com.dornerex.base.spp.callback;

public interface PairStateCallback {
    void onConnected();

    void onDisconnected();
}
