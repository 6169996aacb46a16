package com.ixnotra.lib;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

import com.ixnotra.lib.config.NotificationConfig;
import com.ixnotra.lib.service.AliveJobService;
import com.ixnotra.lib.service.KeepLiveService;
import com.ixnotra.lib.util.AppLogger;

/**
 * Application base of the keep-alive library: it holds the notification config that
 * KeepLiveService shows, and schedules AliveJobService, which restarts the app's keep-alive
 * service each time it runs.
 */
public abstract class KeepLiveApplication extends Application {
    public static final int ALIVE_JOB_ID = 1001;
    /**
     * The shortest period JobScheduler accepts for a periodic job.
     */
    public static final long ALIVE_JOB_PERIOD_MS = 15 * 60 * 1000L;
    private static KeepLiveApplication instance;
    public NotificationConfig notificationConfig;

    public static KeepLiveApplication getInstance() {
        return instance;
    }

    public abstract NotificationConfig createNotificationConfig();

    /**
     * The app's own KeepLiveService subclass, which AliveJobService starts.
     */
    public abstract Class<? extends KeepLiveService> getKeepLiveServiceClass();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        notificationConfig = createNotificationConfig();
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(ALIVE_JOB_ID, new ComponentName(this, AliveJobService.class))
                .setPeriodic(ALIVE_JOB_PERIOD_MS)
                .build());
    }

    /**
     * Starts the app's own KeepLiveService subclass; the app overrides it.
     */
    public void startKeepLiveService() {
    }

    /**
     * Runs each time AliveJobService fires.
     */
    public void onKeepAliveJob() {
        AppLogger.log("onKeepAliveJob");
        startKeepLiveService();
    }
}
