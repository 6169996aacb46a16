/*
 * Listener receiving start, end, deep, shallow and total ints together in one call.
 */
package com.dornerex.base.spp.callback;

public interface SleepSetCallback extends BaseCallback {

    void onGetSleepSet(int startTime, int endTime,int deep, int shallow, int total);

}
