/*
 * Listener receiving a String, a boolean and an int together in one call.
 */
package com.dornerex.base.spp.callback;

public interface TextFlagIntCallback extends BaseCallback {
    void onTextFlagValue(String text, boolean flag, int value);
}
