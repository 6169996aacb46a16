/*
 * Listener receiving one String label, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface LabelCallback extends BaseCallback {
    void onLabel(String label);
}
