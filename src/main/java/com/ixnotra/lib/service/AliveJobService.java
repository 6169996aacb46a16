package com.ixnotra.lib.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.ixnotra.lib.KeepLiveApplication;
import com.ixnotra.lib.util.AppLogger;

public class AliveJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        AppLogger.log("AliveJobService onStartJob");
        // From API 26 a background start must go through startForegroundService, and the started
        // service must then call startForeground soon after, which KeepLiveService does in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(this.getApplicationContext(), KeepLiveApplication.getInstance().getKeepLiveServiceClass());
            this.startForegroundService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent(this.getApplicationContext(), KeepLiveApplication.getInstance().getKeepLiveServiceClass());
            this.startService(serviceIntent);
        }
        KeepLiveApplication.getInstance().onKeepAliveJob();
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
