/*
 * Listener with an argument-free done event, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface VoidCallback extends BaseCallback {
    void onDone();
}
