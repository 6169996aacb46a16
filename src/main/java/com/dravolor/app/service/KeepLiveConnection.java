package com.dravolor.app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dravolor.app.util.LogUtils;

/**
 * The binding APP holds on MyKeepLiveService, which keeps the service alive with the app.
 */
public class KeepLiveConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.logBlueTooth("keep-alive service connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.logBlueTooth("keep-alive service disconnected");
    }
}
