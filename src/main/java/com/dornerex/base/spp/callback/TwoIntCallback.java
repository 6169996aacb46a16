/*
 * Listener receiving two ints a and b, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface TwoIntCallback extends BaseCallback {
    void onTwoInts(int a, int b);
}
