/*
 * Listener receiving one String text, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface TextResultCallback extends BaseCallback {
    void onText(String text);
}
