/*
 * The start command's host (see README): Robolectric plays the phone. AppHost starts the back-end
 * stand-in where the app's base URLs point, lets Robolectric create APP and open the launcher
 * activity as Android would, and prints the texts each screen shows: the login screen, then, signed
 * in as a user registered earlier, the home page, then, with the watch stand-in paired and connected,
 * the "About the watch" screen. It is run on its own with
 * `mvn -B -q test -Dtest=AppHost`; the test suite does not include it.
 */
package com.dravolor.stubs;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.dravolor.app.APP;
import com.dravolor.app.R;
import com.dravolor.app.UserSession;
import com.dravolor.app.entity.DeviceBean;
import com.dornerex.base.BaseManager;
import com.dornerex.base.entity.BasicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        actAsAndroid();
        BackendStandIn backend = new BackendStandIn(URI.create(ApiClient.META_BASE_URL).getPort());
        backend.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            printScreen(login);
            Activity home = signIn(backend, login);
            printScreen(home);
            printScreen(aboutWatch(home, System.getProperty("watch.address", "AA:BB:CC:DD:EE:01")));
        } finally {
            BaseManager.getInstance().release();
            backend.stop();
        }
    }

    /**
     * Does for the app what Android does and Robolectric does not: creates the manifest's
     * providers as the app starts (utilcode's starts its activity list), and has Retrofit run
     * callbacks on the main thread, which it does only where it finds Android's VM name when it
     * first picks its platform.
     */
    public static void actAsAndroid() throws ClassNotFoundException {
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * A user registered earlier (through the stand-in's register route) types the account and
     * password into the login screen and presses Sign in; returns the home page that opens.
     */
    static Activity signIn(BackendStandIn backend, Activity login) throws Exception {
        String account = "ada@example.com", password = "secret1";
        HttpURLConnection register = (HttpURLConnection) new URL(backend.baseUrl() + "/api/v1/auth/register").openConnection();
        register.setRequestMethod("POST");
        register.setDoOutput(true);
        register.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = register.getOutputStream()) {
            out.write(("{\"email\":\"" + account + "\",\"password\":\"" + password + "\",\"nickname\":\"Ada\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (register.getResponseCode() != 200) {
            throw new IllegalStateException("register: HTTP " + register.getResponseCode());
        }
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home)
                .setup().get();
    }

    /**
     * The watch at address, paired outside the app's code, is stored as the session's device; the
     * watch stand-in takes the link that the keep-alive service opens (started as at the next app
     * start, created here as Android would); then the home page's "About the watch" row opens that
     * screen, returned once the watch's info has arrived and been saved.
     */
    static Activity aboutWatch(Activity home, String address) throws Exception {
        WatchStandIn watch = new WatchStandIn(address, watchInfo("2.0.0"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserSession.INSTANCE.setDevice(new DeviceBean(address, "Watch"));
        APP.getInstance().startKeepLiveService();
        Intent service = shadowOf(APP.getInstance()).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create();
        watch.attach();
        home.findViewById(R.id.layout_about_watch).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(about.getComponent().getClassName())
                .asSubclass(Activity.class), about).setup().get();
        waitFor(() -> UserSession.INSTANCE.getDevice().getDeviceBasicInfo() != null);
        return screen;
    }

    /** What the watch stand-in reports about itself, with this software version. */
    public static BasicInfo watchInfo(String softVersion) {
        BasicInfo info = new BasicInfo();
        info.prod_mode = "W1";
        info.chip_mode = "C1";
        info.hard_ver = "1.2";
        info.soft_ver = softVersion;
        info.battery_main = 80;
        info.prod_date = "2026-01-15";
        info.dev_id = "D-1";
        info.screen = "466x466";
        info.total_memory = "200";
        info.remain_memory = "50";
        return info;
    }

    /**
     * Runs the main looper, where the app's network and watch answers arrive, until the condition
     * holds or ten seconds pass.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void printScreen(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[" + (field.length() > 0 ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
