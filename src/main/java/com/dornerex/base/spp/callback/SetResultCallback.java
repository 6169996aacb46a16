/*
 * Listener receiving an int set result, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface SetResultCallback extends BaseCallback {
    void onSetResult(int result);
}
