/*
 * Listener delivering a boolean result, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface BoolResultCallback extends BaseCallback {
    void onBoolResult(boolean flag);
}
