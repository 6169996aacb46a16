/*
 * Listener receiving one int size, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface CountCallback extends BaseCallback {
    void onCount(int size);
}
