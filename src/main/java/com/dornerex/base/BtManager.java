package com.dornerex.base;

import com.dornerex.base.spp.callback.EnableCallback;
import com.dornerex.base.spp.callback.NameCallback;

import java.nio.charset.StandardCharsets;

/**
 * Link state and the watch's app views. Requests go over BaseManager's link; the command bytes
 * are listed there.
 */
public class BtManager {

    private static BtManager instance;

    public static synchronized BtManager getInstance() {
        if (instance == null) {
            instance = new BtManager();
        }
        return instance;
    }

    private BtManager() {
    }

    /**
     * Posts a BtEnableStateEvent for the adapter and a BtConnectStateEvent for the watch's link.
     */
    public void requestBtState() {
        BaseManager.getInstance().postBtState();
    }

    /**
     * Asks the watch for its app views; onName gets the JSON
     * {"list":[{"id":1,"name":"...","using":1}, ...]}, where using is 1 for the view in use.
     */
    public void getAppViewList(NameCallback callback) {
        BaseManager.getInstance().request(CmdProtocol.CMD_APP_VIEW_LIST, new byte[0], "", callback,
                data -> callback.onName(new String(data, StandardCharsets.UTF_8)));
    }

    /**
     * Asks the watch to use the app view with this id; onEnable gets true when the watch took it,
     * false when it has no such view.
     */
    public void setAppView(byte id, EnableCallback callback) {
        BaseManager.getInstance().request(CmdProtocol.CMD_SET_APP_VIEW, new byte[]{id},
                String.valueOf(id & 0xff), callback,
                data -> callback.onEnable(data.length > 0 && data[0] == 1));
    }
}
