/*
 * Listener delivering one boolean flag, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface BoolFlagCallback extends BaseCallback {
    void onFlag(boolean b);
}
