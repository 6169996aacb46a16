/*
 * Listener receiving three ints in one call, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface TripleIntCallback extends BaseCallback {
    void onGetResult(int first, int second, int third);
}
