/*
 * Standalone failure listener taking an int type and a message annotated @NotNull.
 */
package com.dornerex.base.spp.callback;

import org.jetbrains.annotations.NotNull;

public interface TransferFailCallback {
    void transferFail(int type,@NotNull String errorMsg);
}
