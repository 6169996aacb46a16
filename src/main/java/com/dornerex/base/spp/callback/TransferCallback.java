/*
 * Standalone file-transfer listener for per-path progress counts and percent, per-file step
 * completion, an overall finished-of-total count, and failures carrying a message annotated
 * @NotNull.
 */
package com.dornerex.base.spp.callback;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public interface TransferCallback {
    void transferProcess(String path,int total, int process,float percent);

    void transferAllFinish(int finish, int total);

    void transferStepFinish(int position, File file);

    void transferFail(int code, @NotNull String errorMsg);

}
