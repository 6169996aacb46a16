/*
 * Listener receiving a boolean on value, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface FlagResultCallback extends BaseCallback {
    void onFlagResult(boolean on);
}
