package com.ixnotra.lib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ixnotra.lib.KeepLiveApplication;
import com.ixnotra.lib.config.NotificationConfig;
import com.ixnotra.lib.util.AppLogger;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Foreground service kept running by a sticky start and a restart in onDestroy. Subclasses put
 * their work in onServiceStarted, which runs last in onCreate, after startForeground.
 */
public abstract class KeepLiveService extends Service {
    public final IBinder binder = new LocalBinder();
    public static final int NOTIFICATION_ID = 101;
    public long lastTickTime;
    public NotificationManager notificationManager;
    public PendingIntent pendingIntent;
    public NotificationConfig config;
    public Notification notification;

    /**
     * 绑定服务时返回的Binder
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent intent = new Intent(this, KeepLiveApplication.class);
        config = KeepLiveApplication.getInstance().notificationConfig;
        AppLogger.log("KeepService onCreate：" + intent.getAction());
        // From Android 12 a PendingIntent must state its mutability. stopBleScan passes this same
        // object, so it must not be replaced between a scan's start and stop.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Notification channels exist only from API 26. Creating a channel again with an existing
        // id keeps the importance the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(config.getChannelId(), config.getChannelName(), NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(this).setChannelId(config.getChannelId());
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setContentTitle(config.getTitle())
                .setContentText(config.getContent())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(config.getIconRes())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), config.getIconRes()))
                .setContentIntent(pendingIntent)
                .build();
        notification = builder.build();

        // When started through startForegroundService, this must run before the service has been
        // up for long, or the system stops it with an error.
        this.startForeground(NOTIFICATION_ID, notification);

        startService(intent);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, theFilter);
        onServiceStarted();
    }

    /**
     * Screen on and screen off both log the seconds since the previous change. User-present is
     * received but does nothing.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if (strAction.equals(Intent.ACTION_SCREEN_ON)) {
                notifyScreenChanged(KeepLiveService.this);
            } else if (strAction.equals(Intent.ACTION_SCREEN_OFF)) {
                notifyScreenChanged(KeepLiveService.this);
            } else if (strAction.equals(Intent.ACTION_USER_PRESENT)) {
            }
        }
    };

    public static void notifyScreenChanged(KeepLiveService keepLiveService) {
        keepLiveService.logElapsedTime();
    }

    /**
     * Logs whole seconds since lastTickTime, then moves lastTickTime to now. For example, ticks at
     * 10000 ms and 73500 ms log 63, because the division truncates. On the first call lastTickTime
     * is 0, so the value is seconds since the epoch.
     */
    public final void logElapsedTime() {
        AppLogger.log("EEEEEE-----:" + ((System.currentTimeMillis() - lastTickTime) / 1000));
        long currentTime = System.currentTimeMillis();
        lastTickTime = currentTime;
    }

    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String action = intent.getAction();
                // Throws NullPointerException when the broadcast carries no action.
                Objects.requireNonNull(action);
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                }
            }
        }
    };

    /**
     * 此处执行服务需要做的事
     */
    public abstract void onServiceStarted();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after killing it and call this again
        // with a null intent; the intent is not read here.
        return START_STICKY;   //sticky
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLogger.log("KeepLiveService---->onDestroy，前台service被杀死");
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(screenReceiver);
        //重启自己
        Intent restartIntent = new Intent(getApplicationContext(), getClass());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(restartIntent);
        } else {
            startService(restartIntent);
        }
    }

    /**
     * Stops a scan that was started with pendingIntent. Any failure, such as a null scanner while
     * Bluetooth is off, is only printed.
     */
    public void stopBleScan() {
        try {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager.getAdapter();
            BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
            leScanner.stopScan(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an empty filter, which matches every device, plus settings for the fastest,
     * highest-power scanning limited to legacy advertisements.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void buildScanSettings() {
        // Repeats the annotation's level as a runtime check, so older devices just skip the body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = manager.getAdapter();
                ArrayList<ScanFilter> filters = new ArrayList<>();

                // 构造过滤器
                ScanFilter.Builder sf_builder = new ScanFilter.Builder();
                ScanFilter sf = sf_builder.build();
                filters.add(sf);

                // 配置扫描参数
                ScanSettings.Builder ss_builder = new ScanSettings.Builder();
                ss_builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);  // 设置为高功耗模式
                ss_builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE); // 设置为尽可能快的匹配
                ss_builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES); // 设置为返回全部扫描结果
                ss_builder.setLegacy(true);
                ScanSettings ss = ss_builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
