/*
 * Listener receiving one int value, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface ValueCallback extends BaseCallback {
    void onGetResult(int value);
}
