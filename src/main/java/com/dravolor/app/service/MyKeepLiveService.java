package com.dravolor.app.service;

import android.text.TextUtils;

import com.dornerex.base.BaseManager;
import com.dravolor.app.UserSession;
import com.dravolor.app.util.LogUtils;
import com.ixnotra.lib.service.KeepLiveService;

/**
 * The app's keep-alive service: once in the foreground it connects the watch SDK to the stored
 * watch.
 */
public class MyKeepLiveService extends KeepLiveService {

    @Override
    public void onServiceStarted() {
        String address = UserSession.INSTANCE.getDeviceAddress();
        LogUtils.logBlueTooth("MyKeepLiveService started, watch: " + address);
        if (!TextUtils.isEmpty(address)) {
            BaseManager.getInstance().connect(address);
        }
    }
}
