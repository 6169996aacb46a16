/*
 * Stand-in for the watch in host tests: the device end of the RFCOMM link that the watch SDK
 * (com.dornerex.base.BaseManager, SppManager, BtManager) opens. It speaks the SDK's frames and
 * command bytes (the table in BaseManager) and answers from its own state: the app views and which
 * one is in use, the basic information, and the last weather received.
 */
package com.dravolor.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.dornerex.base.BtConstants;
import com.dornerex.base.CmdProtocol;
import com.dornerex.base.entity.BasicInfo;
import com.dornerex.base.entity.WeatherBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Under Robolectric every BluetoothDevice.createRfcommSocketToServiceRecord hands out the same
 * socket until the next test resets it, and its shadow gives the other ends of the socket's
 * streams. attach() takes that socket the same way the SDK does, so it works before or after the
 * SDK's connect. Steps in a test:
 *
 * <pre>
 * shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);   // the SDK needs it on
 * WatchStandIn watch = new WatchStandIn(address, basicInfo);
 * watch.addAppView(1, "Grid", true);
 * watch.addAppView(2, "List", false);
 * UserSession.INSTANCE.setDevice(new DeviceBean(address, "Watch"));
 * BaseManager.getInstance().connect(address);    // or let MyKeepLiveService do it
 * watch.attach();
 * ...
 * // after the test: watch.stop(); BaseManager.getInstance().release();
 * </pre>
 *
 * Answers come from the SDK's reader thread through the main looper, so a paused-looper test
 * idles the main looper until they have arrived.
 *
 * Requests: basic info answers the BasicInfo as JSON; the app-view list answers
 * {"list":[{"id","name","using"}]}; set app view answers 1 and makes the view the one in use when
 * the id is known, 0 otherwise; weather is kept as getLastWeather and not answered. Other command
 * bytes are ignored. While silent the watch reads every request and does nothing with it. A frame
 * whose head is not CmdProtocol.HEAD_BYTE ends the link.
 */
public final class WatchStandIn {

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String address;
    /** App-view id to name, in the order the watch lists them. */
    private final Map<Integer, String> appViews = new LinkedHashMap<>();
    private int usingAppView = -1;
    private BasicInfo basicInfo;
    private WeatherBean lastWeather;
    private boolean silent;

    private OutputStream toPhone;
    private InputStream fromPhone;
    private Thread thread;
    private volatile boolean stopped;

    /**
     * basicInfo is what the watch reports about itself; a missing mac_addr is set to address.
     */
    public WatchStandIn(String address, BasicInfo basicInfo) {
        this.address = address;
        setBasicInfo(basicInfo);
    }

    public String getAddress() {
        return address;
    }

    /**
     * Adds an app view; with inUse it becomes the one in use.
     */
    public synchronized void addAppView(int id, String name, boolean inUse) {
        appViews.put(id, name);
        if (inUse) {
            usingAppView = id;
        }
    }

    /** The id of the app view in use, -1 for none. */
    public synchronized int getUsingAppView() {
        return usingAppView;
    }

    public synchronized void setBasicInfo(BasicInfo basicInfo) {
        if (basicInfo.mac_addr == null) {
            basicInfo.mac_addr = address;
        }
        this.basicInfo = basicInfo;
    }

    public synchronized BasicInfo getBasicInfo() {
        return basicInfo;
    }

    /** The last weather the phone sent, null before any. */
    public synchronized WeatherBean getLastWeather() {
        return lastWeather;
    }

    /** A silent watch reads requests and neither answers nor acts on them. */
    public synchronized void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Takes the device end of the test's Bluetooth socket and starts serving it on a daemon
     * thread.
     */
    public synchronized void attach() throws IOException {
        if (thread != null) {
            throw new IllegalStateException("already attached");
        }
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(BtConstants.SPP_UUID);
        ShadowBluetoothSocket shadow = shadowOf(socket);
        toPhone = shadow.getInputStreamFeeder();
        fromPhone = shadow.getOutputStreamSink();
        stopped = false;
        thread = new Thread(this::serve, "watch-stand-in " + address);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the link from the watch's side: the phone reads the end of its stream, and its writes
     * fail from then on.
     */
    public void stop() throws InterruptedException {
        Thread serving;
        synchronized (this) {
            serving = thread;
            thread = null;
            stopped = true;
        }
        if (serving == null) {
            return;
        }
        closeQuietly(toPhone);
        closeQuietly(fromPhone);
        serving.interrupt();
        serving.join(1000);
    }

    private void serve() {
        DataInputStream in = new DataInputStream(fromPhone);
        try {
            while (true) {
                CmdProtocol.CmdPacket request = CmdProtocol.readPacket(in);
                byte[] answer = answer(request.cmd, request.data);
                if (answer != null) {
                    toPhone.write(new CmdProtocol.CmdPacket(request.cmd, answer).encoded);
                    toPhone.flush();
                }
            }
        } catch (EOFException e) {
            // The phone closed the link.
        } catch (IOException e) {
            if (!stopped) {
                System.out.println("WatchStandIn " + address + ": link ended: " + e);
            }
        } finally {
            // The phone reads the end of its stream rather than a broken pipe.
            closeQuietly(toPhone);
        }
    }

    /**
     * Acts on one request and returns the answer's payload, or null when there is none.
     */
    private synchronized byte[] answer(byte cmd, byte[] data) {
        if (silent) {
            return null;
        }
        if (cmd == CmdProtocol.CMD_BASIC_INFO) {
            return utf8(gson.toJson(basicInfo));
        }
        if (cmd == CmdProtocol.CMD_APP_VIEW_LIST) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> view : appViews.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", view.getKey());
                item.addProperty("name", view.getValue());
                item.addProperty("using", view.getKey() == usingAppView ? 1 : 0);
                list.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return utf8(gson.toJson(body));
        }
        if (cmd == CmdProtocol.CMD_SET_APP_VIEW) {
            // The id travels as one byte, so it is read back unsigned.
            if (data.length == 0 || !appViews.containsKey(data[0] & 0xff)) {
                return new byte[]{0};
            }
            usingAppView = data[0] & 0xff;
            return new byte[]{1};
        }
        if (cmd == CmdProtocol.CMD_WEATHER) {
            try {
                lastWeather = gson.fromJson(new String(data, StandardCharsets.UTF_8), WeatherBean.class);
            } catch (JsonParseException e) {
                System.out.println("WatchStandIn " + address + ": weather not JSON: " + e);
            }
            return null;
        }
        return null;
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            System.out.println("WatchStandIn: close failed: " + e);
        }
    }
}
