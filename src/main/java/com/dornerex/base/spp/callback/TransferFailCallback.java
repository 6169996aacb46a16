package com.dornerex.base.spp.callback;

import n.e.a.d_2;

/**
 * Same signature as TransferCallback.transferFail, so a class implementing both shares one method.
 */
public interface TransferFailCallback {
    void transferFail(int type,@d_2 String errorMsg);
}
