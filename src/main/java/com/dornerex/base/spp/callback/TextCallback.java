/*
 * Listener receiving one String, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface TextCallback extends BaseCallback {

    void onTextChanged(String name);
}
