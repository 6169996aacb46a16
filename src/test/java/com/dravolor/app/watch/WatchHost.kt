package com.dravolor.app.watch

import android.bluetooth.BluetoothAdapter
import com.dravolor.app.UserSession
import com.dravolor.app.entity.DeviceBean
import com.dravolor.stubs.AppHost
import com.dravolor.stubs.WatchStandIn
import com.dornerex.base.BaseManager
import com.dornerex.base.events.BtConnectStateEvent
import com.dornerex.base.events.BtEnableStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

const val WATCH = "AA:BB:CC:DD:EE:01"

/**
 * Acts as Android (AppHost.actAsAndroid), puts the adapter on, stores [WATCH] as the paired watch
 * and makes its stand-in (AppHost.watchInfo "2.0.0"); records the SDK's events as "on"/"off" and "state address". After the test the
 * stand-in stops and the SDK is released.
 */
class WatchRule : ExternalResource() {
    lateinit var watch: WatchStandIn
    val events = ArrayList<String>()

    override fun before() {
        AppHost.actAsAndroid()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        UserSession.setDevice(DeviceBean(WATCH, "Watch").apply { isBtConnect = true })
        watch = WatchStandIn(WATCH, AppHost.watchInfo("2.0.0"))
        EventBus.getDefault().register(this)
    }

    /** The SDK connects to the stored watch and the stand-in takes the other end. */
    fun connect() {
        BaseManager.getInstance().connect(WATCH)
        watch.attach()
    }

    @Subscribe fun on(e: BtConnectStateEvent) { events += "${e.state} ${e.device.address}" }
    @Subscribe fun on(e: BtEnableStateEvent) { events += if (e.isEnable) "on" else "off" }

    override fun after() {
        EventBus.getDefault().unregister(this)
        watch.stop()
        BaseManager.getInstance().release()
    }
}
