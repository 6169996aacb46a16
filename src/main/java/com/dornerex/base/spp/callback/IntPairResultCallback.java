/*
 * Listener receiving two ints in one call, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface IntPairResultCallback extends BaseCallback {
    void onGetResult(int a, int b);
}
