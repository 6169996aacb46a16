/*
 * Standalone listener taking a code and value byte pair, plus a no-argument finish call, with no
 * timeout method.
 */
package com.dornerex.base.spp.callback;

public interface CommandCallback {
    void onCommandSent(byte code, byte value);

    void onCommandFinish();
}
