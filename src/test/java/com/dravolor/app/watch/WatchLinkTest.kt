package com.dravolor.app.watch

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import com.dravolor.app.waitFor
import com.dravolor.stubs.AppHost
import com.dravolor.stubs.WatchStandIn
import com.dornerex.base.BaseManager
import com.dornerex.base.BtConstants
import com.dornerex.base.BtManager
import com.dornerex.base.SppManager
import com.dornerex.base.entity.BasicInfo
import com.dornerex.base.entity.MsgBean
import com.dornerex.base.spp.callback.EnableCallback
import com.dornerex.base.spp.callback.LabelCallback
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.time.Duration

/** The watch SDK's rules the four jobs rest on: answers and timeouts, link and adapter events. */
@RunWith(RobolectricTestRunner::class)
class WatchLinkTest {
    @get:Rule val w = WatchRule()
    private val calls = ArrayList<String>()
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Records an answer as the tag plus the soft_ver parsed from its JSON, and a timeout as the
     * tag plus the request's cmd, so one list shows both kinds in arrival order.
     */
    private fun label(tag: String) = object : LabelCallback {
        override fun onLabel(data: String?) { calls += "$tag " + Gson().fromJson(data, BasicInfo::class.java).soft_ver }
        override fun onTimeOut(bean: MsgBean?) { calls += "$tag timeout ${bean!!.cmd}" }
    }

    @Test
    fun answeredRequestsKeepNoTimeoutAndASilentWatchsRequestsTimeOutAfterTheirSeconds() {
        w.connect()
        SppManager.getInstance().requestBasicInfo(label("a"))
        waitFor { calls.isNotEmpty() }
        // A whole timeout period after the answer, the list still holds only that answer, so the
        // answered request left no timeout pending.
        looper.idleFor(Duration.ofSeconds(BtConstants.TIMEOUT_SECONDS.toLong()))
        assertEquals(listOf("a 2.0.0"), calls)

        w.watch.setSilent(true)
        SppManager.getInstance().requestBasicInfo(label("b"))
        BtManager.getInstance().setAppView(200.toByte(), object : EnableCallback {
            override fun onEnable(enable: Boolean) { calls += "set $enable" }
            override fun onTimeOut(bean: MsgBean?) { calls += "set timeout ${bean!!.data}" }
        })
        // One second short of TIMEOUT_SECONDS neither unanswered request has timed out. The next
        // second fires both, in the order they were sent: the basic-info request reports cmd 16
        // and setAppView reports the data 200 it was given.
        looper.idleFor(Duration.ofSeconds(BtConstants.TIMEOUT_SECONDS - 1L))
        assertEquals(listOf("a 2.0.0"), calls)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("a 2.0.0", "b timeout 16", "set timeout 200"), calls)
    }

    @Test
    fun linkEventsOnConnectDropReconnectAndAdapterOff() {
        val sdk = BaseManager.getInstance()
        sdk.connect(WATCH)
        w.connect()
        waitFor { w.events == listOf("2 $WATCH") }
        // requestBtState reports the adapter and then the link: "on" and then the current state 2,
        // making three events. The drop adds 0 as the fourth, and the next request adds "on" and
        // 0.
        BtManager.getInstance().requestBtState()
        w.watch.stop()
        waitFor { w.events.size == 4 }
        BtManager.getInstance().requestBtState()
        waitFor { w.events.size == 6 }
        assertEquals(listOf("2 $WATCH", "on", "2 $WATCH", "0 $WATCH", "on", "0 $WATCH"), w.events)

        ShadowBluetoothDevice.reset()
        w.watch = WatchStandIn(WATCH, AppHost.watchInfo("3.0.0"))
        w.connect()
        SppManager.getInstance().requestBasicInfo(label("again"))
        waitFor { calls == listOf("again 3.0.0") }
        // Turning the adapter off and broadcasting STATE_OFF gives "off" and then state 0 for the
        // linked watch. A connect while the adapter is off adds one more 0, the tenth event.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        looper.idle()
        sdk.connect(WATCH)
        waitFor { w.events.size == 10 }
        assertEquals(listOf("2 $WATCH", "off", "0 $WATCH", "0 $WATCH"), w.events.drop(6))
    }
}
