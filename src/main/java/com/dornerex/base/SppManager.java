package com.dornerex.base;

import com.dornerex.base.spp.callback.LabelCallback;

import java.nio.charset.StandardCharsets;

/**
 * The watch's basic information. Requests go over BaseManager's link; the command bytes are
 * listed there.
 */
public class SppManager {

    private static SppManager instance;

    public static synchronized SppManager getInstance() {
        if (instance == null) {
            instance = new SppManager();
        }
        return instance;
    }

    private SppManager() {
    }

    /**
     * Asks the watch for its basic information; onLabel gets the BasicInfo JSON. Each call is one
     * request with its own timeout.
     */
    public void requestBasicInfo(LabelCallback callback) {
        BaseManager.getInstance().request(CmdProtocol.CMD_BASIC_INFO, new byte[0], "", callback,
                data -> callback.onLabel(new String(data, StandardCharsets.UTF_8)));
    }
}
