/*
 * Standalone single-byte listener that, unlike most callbacks here, has no onTimeOut.
 */
package com.dornerex.base.spp.callback;

public interface ByteSendCallback {
    void onByteSent(byte b);
}
