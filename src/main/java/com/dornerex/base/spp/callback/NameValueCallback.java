/*
 * Listener notified with a changed String name, with the timeout method inherited from
 * BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface NameValueCallback extends BaseCallback {
    void onNameChanged(String name);

}
