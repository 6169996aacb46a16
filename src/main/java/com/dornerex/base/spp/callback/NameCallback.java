/*
 * Listener receiving one String name, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface NameCallback extends BaseCallback {
    void onName(String name);
}
