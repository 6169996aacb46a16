/*
 * Listener receiving five unnamed ints in one call, with the timeout method inherited from
 * BaseCallback.
 */
package com.dornerex.base.spp.callback;

public interface StateCallback extends BaseCallback {
    void onGetState(int first, int second, int third, int fourth, int fifth);
}
