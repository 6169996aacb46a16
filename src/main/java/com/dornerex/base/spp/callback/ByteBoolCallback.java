/*
 * Listener pairing a byte with a boolean, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface ByteBoolCallback extends BaseCallback {
    void onByteFlag(byte b, boolean isC);
}
