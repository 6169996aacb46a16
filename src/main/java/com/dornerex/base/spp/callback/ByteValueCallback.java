/*
 * Standalone single-byte listener that does not extend BaseCallback, so it has no timeout method.
 */
package com.dornerex.base.spp.callback;

public interface ByteValueCallback {
    void onByteValue(byte b);
}
