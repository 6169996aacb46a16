/*
 * Listener receiving a single float result, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface FloatCallback extends BaseCallback {
    void onGetResult(float value);
}
