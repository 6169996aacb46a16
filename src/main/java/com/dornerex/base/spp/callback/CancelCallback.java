/*
 * Listener receiving a boolean cancel result, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface CancelCallback extends BaseCallback {
    void onCancelResult(boolean cancelled);
}
