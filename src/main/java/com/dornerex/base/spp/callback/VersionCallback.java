/*
 * Listener receiving a String version, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface VersionCallback extends BaseCallback {
    void onVersion(String version);
}
