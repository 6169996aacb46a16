/*
 * Int codes for a two-way state: 1 is on and 0 is off.
 */
package com.dornerex.base;

public class StateFlags {
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
}
