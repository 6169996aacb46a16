package com.dravolor.app.watch

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dravolor.app.BackendRule
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.entity.AppViewListBean
import com.dravolor.app.store.AppInfoStore
import com.dravolor.app.ui.AppViewActivity
import com.dravolor.app.ui.Screens
import com.dravolor.app.ui.about.AboutWatchActivity
import com.dravolor.app.ui.about.TestWeatherActivity
import com.dravolor.app.ui.awaitToast
import com.dravolor.app.ui.tap
import com.dravolor.app.ui.text
import com.dravolor.app.ui.toast
import com.dravolor.app.ui.type
import com.dravolor.app.waitFor
import com.dravolor.stubs.AppHost
import com.dornerex.base.BaseManager
import com.dornerex.base.BtConstants
import com.dornerex.base.SppManager
import com.dornerex.base.entity.MsgBean
import com.dornerex.base.events.BtConnectStateEvent
import com.dornerex.base.events.BtEnableStateEvent
import com.dornerex.base.spp.callback.LabelCallback
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs 17, 18 and 19 from their screens against the watch and back-end stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WatchScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val screens = Screens()
    @get:Rule val w = WatchRule()
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * The newest dialog Robolectric recorded, or null if none was shown since the last
     * ShadowDialog.reset.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    /** Presses the disconnect dialog's OK, which closes the screen. */
    private fun confirmCloses(screen: Activity) {
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posts before the screen is checked for finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    /** The rows the app-view list shows, the checked one marked with "*". */
    private fun AppViewActivity.rows(): List<String> {
        // Measuring and laying out the list by hand creates its row views so childCount counts
        // them; only rows that fit in the 1000 by 2000 box are read.
        val list = requireViewById<RecyclerView>(R.id.rv_app_view).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.requireViewById<TextView>(R.id.tv_view_name).text.toString() +
                if (it.requireViewById<RadioButton>(R.id.rb_selected).isChecked) "*" else ""
        }
    }

    /**
     * Each test that taps calls rows() first, which lays the list out so a holder exists for the
     * position; without one, !! throws.
     */
    private fun AppViewActivity.tapRow(i: Int) =
        requireViewById<RecyclerView>(R.id.rv_app_view).findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    /**
     * The stored app views in the same form as rows(), with "*" marking the one whose using is 1,
     * so the screen and the store compare directly.
     */
    private fun stored() = AppInfoStore.getInstance().appViewBeans.map { it.name + if (it.using == 1) "*" else "" }

    @Test
    fun aboutWatchShowsCachedInfoThenTheWatchsFreshInfoAndSavesIt() {
        UserSession.saveBasicInfo(AppHost.watchInfo("1.0.0"))
        BaseManager.getInstance().connect(WATCH)
        val home = screens.signIn(backend)
        home.tap(R.id.layout_about_watch)
        val about = screens.next(home, AboutWatchActivity::class.java)
        assertEquals("1.0.0", about.text(R.id.tv_soft_version))
        w.watch.attach()
        waitFor { about.text(R.id.tv_soft_version) == "2.0.0" }
        assertEquals("2.0.0", UserSession.getDevice()!!.deviceBasicInfo!!.soft_ver)
        // Each expected text comes from AppHost.watchInfo: W1, C1, 1.2, the date, D-1 and 466x466
        // as given, and battery_main 80 shown as 80%. "Connected" follows from WatchRule marking
        // the stored device connected.
        assertEquals(listOf("W1", "C1", WATCH, "1.2", "80%", "Connected", "2026-01-15", "D-1", "466x466", "25.00% of storage used"),
            listOf(R.id.tv_device_model, R.id.tv_core_model, R.id.tv_mac_address, R.id.tv_device_version, R.id.tv_device_battery,
                R.id.tv_connect_state, R.id.tv_made_date, R.id.tv_device_id, R.id.tv_screen, R.id.tv_memory_info).map { about.text(it) })
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.layout_alipay, R.id.layout_has_spo).map { about.requireViewById<View>(it).visibility })
    }

    @Test
    fun aboutWatchShowsDisconnectDialogOnCurrentWatchsDropOrAdapterOffNotAnotherWatchs() {
        w.connect()
        val about = screens.start(AboutWatchActivity::class.java)
        waitFor { about.text(R.id.tv_soft_version) == "2.0.0" }
        // A drop of another address must not raise the dialog.
        EventBus.getDefault().post(BtConnectStateEvent(0, adapter.getRemoteDevice("AA:BB:CC:DD:EE:02")))
        assertNull(dialog())
        w.watch.stop()
        waitFor { dialog()?.isShowing == true }
        assertFalse(UserSession.getDevice()!!.isBtConnect)
        EventBus.getDefault().post(BtConnectStateEvent(2, adapter.getRemoteDevice(WATCH)))
        assertFalse(dialog()!!.isShowing)

        // Turning the adapter off, signalled by the STATE_OFF broadcast, raises the dialog again,
        // and its OK closes the screen.
        shadowOf(adapter).setEnabled(false)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        waitFor { dialog()?.isShowing == true }
        confirmCloses(about)
    }

    @Test
    fun appViewsComeFromTheWatchATapSetsOneItsAnswerIsToastedAndTheListRefreshed() {
        w.watch.addAppView(1, "Grid", true)
        w.watch.addAppView(200, "List", false)
        w.connect()
        val home = screens.signIn(backend)
        home.tap(R.id.layout_app_view)
        val views = screens.next(home, AppViewActivity::class.java)
        waitFor { views.rows() == listOf("Grid*", "List") }
        assertEquals(listOf("Grid*", "List"), stored())
        views.tapRow(1)
        views.awaitToast(R.string.app_view_set_success)
        assertEquals(200, w.watch.usingAppView)
        waitFor { stored() == listOf("Grid", "List*") }
        assertEquals(listOf("Grid", "List*"), views.rows())
    }

    @Test
    fun silentWatchLeavesTheStoredViewsAndAViewItDoesNotHaveIsRefused() {
        AppInfoStore.getInstance().addAppViewBean(AppViewListBean().apply { id = 9; name = "Old"; using = 1 })
        w.watch.addAppView(1, "Grid", true)
        w.watch.setSilent(true)
        w.connect()
        val views = screens.start(AppViewActivity::class.java)
        // A full timeout of silence leaves the stored list untouched, so the screen still shows
        // Old.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BtConstants.TIMEOUT_SECONDS.toLong()))
        assertEquals(listOf("Old*"), views.rows())
        w.watch.setSilent(false)
        // With the watch answering again, setting Old, which the watch does not have, gives the
        // failure toast. The list reloaded from the watch then replaces Old with Grid on screen
        // and in the store.
        views.tapRow(0)
        views.awaitToast(R.string.app_view_set_fail)
        waitFor { views.rows() == listOf("Grid*") }
        assertEquals(listOf("Grid*"), stored())
    }

    @Test
    fun appViewAndWeatherScreensShowDisconnectDialogForTheCurrentWatchOnly() {
        listOf(AppViewActivity::class.java, TestWeatherActivity::class.java).forEach { cls ->
            val screen = screens.start(cls)
            shadowOf(Looper.getMainLooper()).idle()
            // Clears earlier dialogs, including the previous screen's, so dialog() sees only those
            // this round raises.
            ShadowDialog.reset()
            // State 3 for another address is ignored. For the stored watch, state 3 shows the
            // dialog, state 2 hides it, and a posted adapter-off event shows it again for
            // confirmCloses to press.
            EventBus.getDefault().post(BtConnectStateEvent(3, adapter.getRemoteDevice("AA:BB:CC:DD:EE:02")))
            assertNull(dialog())
            EventBus.getDefault().post(BtConnectStateEvent(3, adapter.getRemoteDevice(WATCH)))
            assertTrue(dialog()!!.isShowing)
            EventBus.getDefault().post(BtConnectStateEvent(2, adapter.getRemoteDevice(WATCH)))
            assertFalse(dialog()!!.isShowing)
            EventBus.getDefault().post(BtEnableStateEvent(false))
            confirmCloses(screen)
        }
    }

    /**
     * Grants fine location and gives the GPS provider a last known fix at 31.23, 121.47.
     */
    private fun locate() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47 })
    }

    @Test
    fun weatherTestGetsLocationAndDailyWeatherAndSendsTheTypedCode() {
        locate()
        UserSession.saveBasicInfo(AppHost.watchInfo("1.0.0"))
        w.connect()
        val about = screens.start(AboutWatchActivity::class.java)
        about.requireViewById<View>(R.id.layout_device_model).performLongClick()
        val weather = screens.next(about, TestWeatherActivity::class.java)
        assertEquals("位置获取成功", toast())
        waitFor { weather.mWeatherBean != null }
        weather.type(R.id.et_weather_code to "7")
        weather.tap(R.id.btn_send)
        waitFor { w.watch.lastWeather != null }
        val sent = w.watch.lastWeather
        // The city holds the coordinates from locate() to two decimals.
        assertEquals("31.23,121.47", sent.city)
        assertEquals(1, sent.lang)
        assertEquals(3, sent.forecasts.size)
        assertEquals(7, sent.forecasts[0].code)
    }

    @Test
    fun weatherTestSendsNothingWithoutLocationOrWithAnEmptyOrNonNumericCode() {
        w.connect()
        val unplaced = screens.start(TestWeatherActivity::class.java)
        // Without a location, the screen shows its location-failure toast, and a send then fails
        // for lack of weather even with a valid code.
        assertEquals("位置获取失败", toast())
        unplaced.type(R.id.et_weather_code to "7")
        unplaced.tap(R.id.btn_send)
        assertEquals("天气获取失败，重进此页面试试", toast())

        locate()
        val weather = screens.start(TestWeatherActivity::class.java)
        waitFor { weather.mWeatherBean != null }
        // A blank code is refused with the empty-code toast; the non-numeric 7a is not sent
        // either, as the checks after the ordering request show.
        weather.type(R.id.et_weather_code to " ")
        weather.tap(R.id.btn_send)
        assertEquals("天气码不能为空", toast())
        weather.type(R.id.et_weather_code to "7a")
        weather.tap(R.id.btn_send)
        // The watch reads frames in order: once it has answered a later request, any weather sent has arrived.
        var answered = false
        SppManager.getInstance().requestBasicInfo(object : LabelCallback {
            override fun onLabel(data: String?) { answered = true }
            override fun onTimeOut(bean: MsgBean?) {}
        })
        waitFor { answered }
        assertNull(w.watch.lastWeather)
        assertEquals("", unplaced.text(R.id.tv_send_text) + weather.text(R.id.tv_send_text))
    }
}
