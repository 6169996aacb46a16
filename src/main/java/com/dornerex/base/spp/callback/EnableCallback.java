/*
 * Listener receiving one boolean enable value, with the timeout method inherited from
 * BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface EnableCallback extends BaseCallback {
    void onEnable(boolean enable);
}
