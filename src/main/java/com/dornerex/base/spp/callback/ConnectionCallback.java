/*
 * Listener receiving a boolean connection state, with the timeout method inherited from
 * BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface ConnectionCallback extends BaseCallback {
    void onConnectionChanged(boolean connected);
}
