package com.dornerex.base.spp.callback;

import n.e.a.d_2;

import java.io.File;

/**
 * Does not extend BaseCallback, so transfers get no onTimeOut notification.
 */
public interface TransferCallback {
    void transferProcess(String path,int total, int process,float percent);

    void transferAllFinish(int finish, int total);

    void transferStepFinish(int position, File file);

    void transferFail(int code, @d_2 String errorMsg);

}
