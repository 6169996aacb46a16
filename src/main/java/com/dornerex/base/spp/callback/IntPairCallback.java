/*
 * Standalone listener with a two-int form and a one-int form, and no timeout method.
 */
package com.dornerex.base.spp.callback;

public interface IntPairCallback {

    void onValuePair(int cnt, int sn);

    void onValue(int cnt);

}
