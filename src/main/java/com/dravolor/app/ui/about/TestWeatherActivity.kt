/*
 * Test screen that builds a weather payload and sends it out. init asks LocationWrapper for the
 * weather and stores the result in mWeatherBean. Pressing send overwrites the first forecast's
 * code with the typed integer, logs the bean, shows it as JSON and passes it to
 * BaseManager.sendWeather. Bluetooth events reach onMessageEvent, which routes disconnects and
 * adapter shutdown to showDisableView. EventBus registration in init is paired with unregistration
 * in onDestroy.
 */
package com.dravolor.app.ui.about

import android.app.Activity
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.databinding.ActivityTestWeatherBinding
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.LocationWrapper
import com.dravolor.app.util.LogUtils
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.widget.CallBack
import com.dornerex.base.BaseManager
import com.dornerex.base.entity.WeatherBean
import com.dornerex.base.events.BtConnectStateEvent
import com.dornerex.base.events.BtEnableStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestWeatherActivity : BaseTitleActivity<ActivityTestWeatherBinding>() {
    /**
     * Null until onGetWeather runs. The send handler dereferences it inside the try block, so a
     * null there ends in the catch.
     */
    var mWeatherBean: WeatherBean? = null
    /**
     * Language value passed to requestWeather in init. The checkbox sets it to 1 when checked and
     * 0 otherwise.
     */
    var lang = 1
    val locationWrapper = LocationWrapper.getInstance(this)

    companion object {
        @JvmStatic
        fun launchActivity(context: Activity) {
            context.startActivity(Intent(context, TestWeatherActivity::class.java))
            //给启动activity设置动画  前一个里面为进入动画Id,后一个为弹出去的动画
            context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }

    /**
     * 蓝牙断开连接
     */
    private fun showDisableView() {
        // Marks both the session and the stored device as disconnected before the confirm dialog
        // appears. getDevice() must return a device or the !! throws. Confirming the dialog
        // finishes the screen.
        hideLoadingDlg()
        UserSession.setConnectState(false)
        val device = UserSession.getDevice()!!
        device.isBtConnect = false
        showConfirmDialogWithCallback(getString(R.string.disconnect_tips), getString(R.string.submit), object :
            CallBack<Any?>() {
            override fun callBack(data: Any?) {
                EventBus.getDefault().unregister(this)
                UserSession.setConnectState(false)
                finish()
            }
        })
    }

    override fun init() {
        EventBus.getDefault().register(this)
        ivBack.setOnClickListener {
            this@TestWeatherActivity.finish()
        }
        setTitle("天气测试")
        showHideRightBtn(false)
        locationWrapper.requestWeather(lang, object : LocationWrapper.OnGetWeatherCallback {
            override fun onGetLocation(success: Boolean) {
                ToastUtil.showToast(if (success) "位置获取成功" else "位置获取失败")
            }

            override fun onGetWeather(weather: WeatherBean?) {
                mWeatherBean = weather
            }
        })
        binding.checkboxLang.setOnCheckedChangeListener { buttonView, isChecked ->
            lang = if (isChecked) 1 else 0
        }
        binding.btnSend.setOnClickListener {
            if (mWeatherBean == null) {
                ToastUtil.showToast("天气获取失败，重进此页面试试")
            }
            if (TextUtils.isEmpty(binding.etWeatherCode.text.toString().trim())) {
                ToastUtil.showToast("天气码不能为空")
            }
            try {
                val code = binding.etWeatherCode.text.toString()
                // Replaces only forecasts[0].code, so typing 12 sets that entry's code to 12.
                // Non-numeric text makes toInt throw, and an empty forecasts list throws on the
                // index. Either one lands in the catch, and nothing is sent.
                mWeatherBean!!.forecasts[0].code = code.toInt()
                LogUtils.logBlueTooth("天气：$mWeatherBean")
                binding.tvSendText.text = "天气：${GsonUtils.toJson(mWeatherBean)}"
                BaseManager.getInstance().sendWeather(mWeatherBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_test_weather

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any?) {
        if (event is BtConnectStateEvent) {
            when (event.state) {
                // A disconnect closes the screen only when the event's device matches the
                // session's address. Events for other devices are ignored.
                BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTING -> {
                    val device = event.device
                    if (device != null && device.address == UserSession.getDeviceAddress()) {
                        showDisableView()
                    }
                }
                // A connection closes the confirm dialog that showDisableView may have opened.
                BluetoothProfile.STATE_CONNECTED -> hideConfirmDialog()
                else -> {
                }
            }
        } else if (event is BtEnableStateEvent) {
            // Bluetooth being switched off closes the session the same way a disconnect does, with
            // no device address check.
            if (!event.isEnable) {
                showDisableView()
            }
        }
    }
}
