package com.dravolor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.util.FileUtils;

import com.efs.sdk.base.core.util.PackageUtil;
import com.ixnotra.lib.KeepLiveApplication;
import com.ixnotra.lib.service.KeepLiveService;
import com.ixnotra.lib.config.NotificationConfig;
import com.dravolor.app.store.AppInfoStore;
import com.dravolor.app.entity.AppInfoBean;
import com.dravolor.app.service.KeepLiveConnection;
import com.dravolor.app.service.MyKeepLiveService;
import com.dravolor.app.util.MultiLanguageUtils;
import com.dravolor.app.util.ToastUtil;
import com.dornerex.base.BaseManager;
import com.dornerex.base.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application entry point. It supplies the notification config for the keep-alive service,
 * prepares storage and default data, and starts the service only when the session holds an access
 * token.
 */
public class APP extends KeepLiveApplication {
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    protected static volatile APP instance = null;
    public static boolean isDebug = false;
    private KeepLiveConnection serviceConnection = new KeepLiveConnection();

    public static APP getInstance() {
        return instance;
    }

    @Override
    public NotificationConfig createNotificationConfig() {
        // KeepLiveService uses this channel id and name on API 26 and up. Changing the id makes a
        // new channel and leaves the old one's user settings behind.
        notificationConfig = new NotificationConfig(getString(R.string.app_name), R.mipmap.ic_launcher,
                getString(R.string.app_running), "com.dravolor.app.channelId", "com.dravolor.app.channeName");
        return notificationConfig;
    }

    @Override
    public Class<? extends KeepLiveService> getKeepLiveServiceClass() {
        return MyKeepLiveService.class;
    }

    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback when the package lookup fails.
        return "1.0.0";
    }

    /**
     * Replaces the static Typeface.DEFAULT by reflection, so views using the default face get this
     * font. The target object is null because the field is static. Failures are only printed.
     */
    protected void setDefaultTypeface(Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField("DEFAULT");
            field.setAccessible(true);
            field.set(null, typeface);
            field.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The start is caught so that a start the platform refuses is only printed and the bind still
     * runs. BIND_AUTO_CREATE creates the service even if the start failed.
     */
    public void startKeepLiveService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, MyKeepLiveService.class));
            } else {
                startService(new Intent(this, MyKeepLiveService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindService(new Intent(this, MyKeepLiveService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Keyed by caller ids. A second runDelayed with the same key replaces the stored runnable, but
     * the earlier one stays posted. cancelDelayedTask then removes only the newer one.
     */
    static Map<Long, Runnable> pendingTasks = new HashMap<>();
    public static String currentPackageName = null;

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void showToastOnMain(final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(message);
            }
        });
    }

    public static void runDelayed(Long key, Runnable runnable, long delayMillis) {
        pendingTasks.put(key, runnable);
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only the posted callback; the map entry stays until onTerminate clears it.
     */
    public static void cancelDelayedTask(Long key) {
        Runnable pending = pendingTasks.get(key);
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
    }

    /**
     * Only activity creation is logged; the other callbacks do nothing.
     */
    class ActivityCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            LogUtils.logBlueTooth("onActivityCreated：" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logBlueTooth("APP onCreate");
        currentPackageName = PackageUtil.getPackageName(this);
        // Assigned after super.onCreate, so anything run from there sees getInstance() as null.
        instance = this;
        // MMKV must be initialized before any MMKV storage is opened.
        MMKV.initialize(this); // 初始化 MMKV
        setDefaultTypeface(Typeface.createFromAsset(getAssets(), "font/harmony_os_regular.ttf"));
        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks);
        // These directories are created on every launch; existing ones are left as they are.
        FileUtils.createDirectory(PermissionType.BASE_DIR);
        FileUtils.createDirectory(PermissionType.LOG_DIR);
        FileUtils.createDirectory(PermissionType.CACHE_DIR);
        FileUtils.createDirectory(PermissionType.IMAGE_DIR);
        FileUtils.createDirectory(PermissionType.DOWNLOAD_DIR);
        FileUtils.createDirectory(PermissionType.FILE_DIR);
        FileUtils.createDirectory(PermissionType.TEMP_DIR);

        AppInfoStore.getInstance().init(this, "dravolor.dp");
        List<AppInfoBean> list = AppInfoStore.getInstance().getAppInfoList();
        // Seeds the default app entries only into an empty table, so the user's later changes
        // survive restarts. All five entries start open.
        if (list.size() == 0) {
            AppInfoBean qq = new AppInfoBean("qq", getString(R.string.qq_hint), "com.tencent.mobileqq", R.mipmap.logo_icon_qq);
            AppInfoBean tim = new AppInfoBean("qq", getString(R.string.qq_hint), "com.tencent.timTIM", R.mipmap.logo_icon_qq);
            AppInfoBean qqLite = new AppInfoBean("qq", getString(R.string.qq_hint), "com.tencent.qqlite", R.mipmap.logo_icon_qq);
            qq.isOpen = StatusCodes.STATUS_ENABLED;
            tim.isOpen = StatusCodes.STATUS_ENABLED;
            qqLite.isOpen = StatusCodes.STATUS_ENABLED;
            AppInfoBean weChat = new AppInfoBean("wechat", getString(R.string.wechat_hint),
                    "com.tencent.wework", R.mipmap.logo_icon_wechat);
            AppInfoBean enWeChat = new AppInfoBean("wechat", getString(R.string.wechat_hint), "com.tencent.mm", R.mipmap.logo_icon_wechat);
            enWeChat.setIsOpen(StatusCodes.STATUS_ENABLED);
            weChat.setIsOpen(StatusCodes.STATUS_ENABLED);
            AppInfoStore.getInstance().insertAppInfo(qq);
            AppInfoStore.getInstance().insertAppInfo(tim);
            AppInfoStore.getInstance().insertAppInfo(qqLite);
            AppInfoStore.getInstance().insertAppInfo(enWeChat);
            AppInfoStore.getInstance().insertAppInfo(weChat);
        }
        registerActivityLifecycleCallbacks(new ActivityCallbacks());
        UserSession userSession = UserSession.INSTANCE;
        // Logs only whether a token exists, never its value.
        LogUtils.logBlueTooth("access token:" + (TextUtils.isEmpty(userSession.getAccessToken()) ? "empty" : "present"));
        // The keep-alive service starts here only for a signed-in session; without a token nothing
        // is started.
        if (!TextUtils.isEmpty(userSession.getAccessToken())) {
            LogUtils.logBlueTooth("APP 启动Service");
            startKeepLiveService();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (pendingTasks.size() > 0) {
            for (Long key : pendingTasks.keySet()) {
                Runnable pending = pendingTasks.get(key);
                if (pending != null) {
                    mainHandler.removeCallbacks(pending);
                }
            }
        }
        pendingTasks.clear();
        BaseManager.getInstance().release();
    }


}
