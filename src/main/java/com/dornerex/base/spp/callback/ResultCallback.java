/*
 * Listener receiving a boolean result, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface ResultCallback extends BaseCallback {
    void onResult(boolean result);
}
