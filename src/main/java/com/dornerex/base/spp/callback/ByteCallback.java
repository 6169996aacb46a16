/*
 * Listener receiving a single byte, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface ByteCallback extends BaseCallback {
    void onByteReceived(byte b);
}
