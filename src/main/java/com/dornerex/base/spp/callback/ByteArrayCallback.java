/*
 * Listener with three byte-array hooks (received, chunk, ready) plus the inherited timeout method.
 */
package com.dornerex.base.spp.callback;

public interface ByteArrayCallback extends BaseCallback {
    void onDataReceived(byte[] bytes);

    void onDataChunk(byte[] chunk);

    void onDataReady(byte[] bytes);
}
