package com.dornerex.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.dornerex.base.entity.MsgBean;
import com.dornerex.base.entity.WeatherBean;
import com.dornerex.base.events.BtConnectStateEvent;
import com.dornerex.base.events.BtEnableStateEvent;
import com.dornerex.base.spp.callback.BaseCallback;
import com.dornerex.base.spp.protocol.SppConstants;
import com.dornerex.base.utils.LogUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The link to the paired watch: one RFCOMM socket (BtConstants.SPP_UUID) carrying
 * CmdProtocol.CmdPacket frames both ways, the requests waiting for an answer, and the link and
 * adapter events. SppManager and BtManager build their requests and send them through here.
 *
 * <pre>
 * byte               request payload        answer payload (same byte)
 * CMD_BASIC_INFO     empty                  BasicInfo JSON
 * CMD_APP_VIEW_LIST  empty                  {"list":[{"id","name","using"}]} JSON
 * CMD_SET_APP_VIEW   one byte, the view id  one byte: 1 taken, 0 refused
 * CMD_WEATHER        WeatherBean JSON       none
 * </pre>
 *
 * An answer goes to the oldest waiting request with the same byte. A request not answered within
 * BtConstants.TIMEOUT_SECONDS gets onTimeOut once and is dropped, so a later answer finds nothing
 * waiting and is ignored. Callbacks, timeouts and events run on the main thread.
 */
public class BaseManager {

    private static BaseManager instance;

    private final Gson gson = new Gson();
    /** Guarded by this; oldest first. */
    private final List<Request> waiting = new ArrayList<>();
    private Link link;
    /** The watch last asked for, reported by requestBtState once its link is gone. */
    private BluetoothDevice lastDevice;
    private Context receiverContext;
    private Handler handler;

    public static synchronized BaseManager getInstance() {
        if (instance == null) {
            instance = new BaseManager();
        }
        return instance;
    }

    private BaseManager() {
    }

    /**
     * Opens the link to the watch at address in the background. Posts STATE_CONNECTED once the
     * socket is up, STATE_DISCONNECTED when it cannot be opened or later drops. Does nothing while
     * a link to the same watch is open or opening; a link to another watch is closed first.
     */
    public void connect(String address) {
        registerAdapterReceiver();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            LogUtils.logBlueTooth("no Bluetooth adapter, cannot connect " + address);
            return;
        }
        BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            LogUtils.logBlueTooth("cannot connect, bad address: " + address);
            return;
        }
        Link previous = null;
        Link next;
        synchronized (this) {
            if (link != null) {
                if (link.device.getAddress().equals(device.getAddress())) {
                    return;
                }
                previous = link;
            }
            lastDevice = device;
            next = new Link(device);
            link = next;
        }
        if (previous != null) {
            closeLink(previous, true);
        }
        if (!adapter.isEnabled()) {
            LogUtils.logBlueTooth("Bluetooth is off, cannot connect " + address);
            closeLink(next, true);
            return;
        }
        Thread thread = new Thread(() -> runLink(next), "watch-link " + address);
        thread.setDaemon(true);
        synchronized (this) {
            next.writer = thread;
        }
        thread.start();
    }

    /**
     * Sends the weather to the watch as JSON; the watch does not answer it.
     */
    public void sendWeather(WeatherBean weather) {
        if (weather == null) {
            LogUtils.logBlueTooth("no weather to send");
            return;
        }
        send(CmdProtocol.CMD_WEATHER, gson.toJson(weather).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Closes the link without posting an event, drops every waiting request without calling it
     * and stops watching the adapter. The manager can connect again afterwards.
     */
    public void release() {
        Link current;
        List<Request> dropped;
        synchronized (this) {
            current = link;
            lastDevice = null;
            dropped = new ArrayList<>(waiting);
            waiting.clear();
        }
        if (current != null) {
            closeLink(current, false);
        }
        Handler main = mainHandler();
        for (Request request : dropped) {
            main.removeCallbacks(request.timeout);
        }
        unregisterAdapterReceiver();
    }

    /**
     * Posts whether the adapter is on, then the link state of the current or last watch. Nothing
     * is posted for the link before any connect.
     */
    void postBtState() {
        registerAdapterReceiver();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        post(new BtEnableStateEvent(adapter != null && adapter.isEnabled()));
        synchronized (this) {
            if (link != null) {
                post(new BtConnectStateEvent(link.state, link.device));
            } else if (lastDevice != null) {
                post(new BtConnectStateEvent(BluetoothProfile.STATE_DISCONNECTED, lastDevice));
            } else {
                LogUtils.logBlueTooth("no watch connected yet");
            }
        }
    }

    /**
     * Sends a request and waits for the answer with the same command byte, which goes to answer;
     * without one in time, callback.onTimeOut gets a MsgBean of cmd and text.
     */
    void request(byte cmd, byte[] payload, String text, BaseCallback callback, Answer answer) {
        Request request = new Request(new MsgBean(cmd, text), callback, answer);
        synchronized (this) {
            waiting.add(request);
        }
        mainHandler().postDelayed(request.timeout, BtConstants.TIMEOUT_SECONDS * 1000L);
        send(cmd, payload);
    }

    /**
     * Queues one frame for the watch. Without a link it is dropped and logged; the writer sends
     * frames queued while the link is opening once it is up.
     */
    void send(byte cmd, byte[] payload) {
        if (payload.length > SppConstants.INT_UNSIGNED_SHORT_MAX) {
            LogUtils.logBlueTooth("command 0x" + Integer.toHexString(cmd & 0xff) + " not sent, "
                    + payload.length + " bytes is over the frame limit");
            return;
        }
        CmdProtocol.CmdPacket packet = new CmdProtocol.CmdPacket(cmd, payload);
        synchronized (this) {
            if (link == null) {
                LogUtils.logBlueTooth("not connected, command 0x" + Integer.toHexString(cmd & 0xff)
                        + " not sent");
                return;
            }
            link.outbox.add(packet.encoded);
        }
        packet.logPacket();
    }

    /**
     * The link's writer thread: connects, starts the reader, then writes queued frames until the
     * link closes.
     */
    private void runLink(Link current) {
        try {
            BluetoothSocket socket =
                    current.device.createRfcommSocketToServiceRecord(BtConstants.SPP_UUID);
            current.socket = socket;
            socket.connect();
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            synchronized (this) {
                if (current.closed) {
                    closeQuietly(socket);
                    return;
                }
                current.in = in;
                current.out = out;
                current.state = BluetoothProfile.STATE_CONNECTED;
                // Posted under the lock so that a drop's STATE_DISCONNECTED cannot come first.
                post(new BtConnectStateEvent(BluetoothProfile.STATE_CONNECTED, current.device));
                Thread reader = new Thread(() -> readFrames(current, in), "watch-reader");
                reader.setDaemon(true);
                current.reader = reader;
                reader.start();
            }
            LogUtils.logBlueTooth("connected to " + current.device.getAddress());
            while (true) {
                byte[] frame = current.outbox.take();
                out.write(frame);
                out.flush();
            }
        } catch (InterruptedException e) {
            // closeLink interrupts the writer; the link is already closed.
        } catch (IOException | SecurityException e) {
            LogUtils.logBlueTooth("link to " + current.device.getAddress() + " failed: " + e);
            closeLink(current, true);
        }
    }

    /**
     * The link's reader thread: reads frames (CmdProtocol.readPacket) and hands each to the main
     * thread until the stream ends.
     */
    private void readFrames(Link current, InputStream stream) {
        DataInputStream in = new DataInputStream(stream);
        try {
            while (true) {
                CmdProtocol.CmdPacket packet = CmdProtocol.readPacket(in);
                mainHandler().post(() -> deliver(packet.cmd, packet.data));
            }
        } catch (IOException e) {
            if (!current.closed) {
                LogUtils.logBlueTooth("link to " + current.device.getAddress() + " lost: " + e);
            }
            closeLink(current, true);
        }
    }

    private void deliver(byte cmd, byte[] data) {
        Request found = null;
        synchronized (this) {
            for (Iterator<Request> it = waiting.iterator(); it.hasNext(); ) {
                Request request = it.next();
                if (request.msg.cmd == cmd) {
                    it.remove();
                    found = request;
                    break;
                }
            }
        }
        if (found == null) {
            LogUtils.logBlueTooth("answer 0x" + Integer.toHexString(cmd & 0xff)
                    + " with no request waiting, ignored");
            return;
        }
        mainHandler().removeCallbacks(found.timeout);
        found.answer.onAnswer(data);
    }

    private void timeOut(Request request) {
        synchronized (this) {
            if (!waiting.remove(request)) {
                return;
            }
        }
        LogUtils.logBlueTooth("no answer: " + request.msg);
        request.callback.onTimeOut(request.msg);
    }

    /**
     * Closes a link once; with notify, posts STATE_DISCONNECTED for its watch.
     */
    private void closeLink(Link current, boolean notify) {
        synchronized (this) {
            if (current.closed) {
                return;
            }
            current.closed = true;
            current.state = BluetoothProfile.STATE_DISCONNECTED;
            if (link == current) {
                link = null;
            }
            if (notify) {
                post(new BtConnectStateEvent(BluetoothProfile.STATE_DISCONNECTED, current.device));
            }
        }
        current.outbox.clear();
        if (current.writer != null) {
            current.writer.interrupt();
        }
        if (current.reader != null) {
            current.reader.interrupt();
        }
        // The streams are closed as well as the socket, so the watch sees the end of the stream.
        closeQuietly(current.out);
        closeQuietly(current.in);
        if (current.socket != null) {
            closeQuietly(current.socket);
        }
    }

    /**
     * Registers for adapter on/off on the application context, again whenever that context has
     * changed.
     */
    private synchronized void registerAdapterReceiver() {
        Context app;
        try {
            app = Utils.getApp();
        } catch (RuntimeException e) {
            LogUtils.logBlueTooth("no application context, adapter on/off not watched: " + e);
            return;
        }
        if (app == receiverContext) {
            return;
        }
        unregisterAdapterReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Only the Bluetooth stack may send this protected broadcast, so exporting is safe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(adapterReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(adapterReceiver, filter);
        }
        receiverContext = app;
    }

    private synchronized void unregisterAdapterReceiver() {
        if (receiverContext == null) {
            return;
        }
        try {
            receiverContext.unregisterReceiver(adapterReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.logBlueTooth("adapter receiver was not registered: " + e);
        }
        receiverContext = null;
    }

    /**
     * Adapter off also ends the link, which cannot outlive the adapter.
     */
    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                post(new BtEnableStateEvent(true));
            } else if (state == BluetoothAdapter.STATE_OFF) {
                post(new BtEnableStateEvent(false));
                Link current;
                synchronized (BaseManager.this) {
                    current = link;
                }
                if (current != null) {
                    closeLink(current, true);
                }
            }
        }
    };

    private void post(Object event) {
        mainHandler().post(() -> EventBus.getDefault().post(event));
    }

    /**
     * A handler on the current main looper, made again if the main looper has been replaced.
     */
    private synchronized Handler mainHandler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.logBlueTooth("close failed: " + e);
        }
    }

    /** Receives the payload of the answer to a request. */
    interface Answer {
        void onAnswer(byte[] data);
    }

    private final class Request {
        final MsgBean msg;
        final BaseCallback callback;
        final Answer answer;
        final Runnable timeout = () -> timeOut(this);

        Request(MsgBean msg, BaseCallback callback, Answer answer) {
            this.msg = msg;
            this.callback = callback;
            this.answer = answer;
        }
    }

    /**
     * One socket to one watch, from opening to closed. The stream and thread fields are set under
     * the BaseManager lock.
     */
    private static final class Link {
        final BluetoothDevice device;
        final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<>();
        volatile BluetoothSocket socket;
        volatile int state = BluetoothProfile.STATE_CONNECTING;
        volatile boolean closed;
        InputStream in;
        OutputStream out;
        Thread writer;
        Thread reader;

        Link(BluetoothDevice device) {
            this.device = device;
        }
    }
}
