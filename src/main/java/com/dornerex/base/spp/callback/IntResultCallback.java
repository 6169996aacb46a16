/*
 * Listener receiving a single int result, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface IntResultCallback extends BaseCallback {
    void onGetResult(int value);
}
