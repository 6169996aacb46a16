/*
 * Listener receiving an int total, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface CountChangeCallback extends BaseCallback {
    void onCountChanged(int total);
}
