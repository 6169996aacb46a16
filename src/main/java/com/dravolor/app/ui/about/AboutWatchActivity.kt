/*
 * Displays a connected watch's basic information and keeps the screen in step with the Bluetooth
 * link. init registers with EventBus, fills the views at once from any BasicInfo cached in
 * UserSession, then asks SppManager for fresh info; the JSON reply is parsed, saved to UserSession
 * and rendered again through setDeviceInfo. A disconnect of the current device, or Bluetooth being
 * switched off, marks the session disconnected and shows a confirm dialog whose button closes the
 * screen, while a later connect event dismisses that dialog. Registration is undone in onDestroy
 * and also in the dialog callback.
 */
package com.dravolor.app.ui.about

import android.app.Activity
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NumberUtils
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.databinding.ActivityBiuAboutBinding
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.LogUtils
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.clipCopy
import com.dornerex.base.SppManager
import com.dornerex.base.entity.BasicInfo
import com.dornerex.base.entity.MsgBean
import com.dornerex.base.events.BtConnectStateEvent
import com.dornerex.base.events.BtEnableStateEvent
import com.dornerex.base.spp.callback.LabelCallback

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AboutWatchActivity : BaseTitleActivity<ActivityBiuAboutBinding>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_biu_about
    }


    /**
     * Renders one BasicInfo into the views, and null is ignored so earlier values stay. Most
     * optional fields hide their whole row when empty, while MAC address, device id and screen
     * only show an empty string and keep their rows visible.
     */
    private fun setDeviceInfo(basicInfo: BasicInfo?) {

        if (basicInfo != null) {
            binding?.run {
                tvDeviceModel.text = if (TextUtils.isEmpty(basicInfo.prod_mode)) {
                    layoutDeviceModel.visibility = View.GONE
                    ""
                } else {
                    layoutDeviceModel.visibility = View.VISIBLE
                    // The long-press shortcut to TestWeatherActivity is attached only when a model
                    // string is present, because an empty model hides the row.
                    layoutDeviceModel.setOnLongClickListener {
                        TestWeatherActivity.launchActivity(this@AboutWatchActivity)
                        true
                    }
                    basicInfo.prod_mode
                }

                tvCoreModel.text = if (TextUtils.isEmpty(basicInfo.chip_mode)) {
                    layoutChip.visibility = View.GONE
                    ""
                } else {
                    layoutChip.visibility = View.VISIBLE
                    basicInfo.chip_mode
                }

                tvMacAddress.text =
                    if (TextUtils.isEmpty(basicInfo.mac_addr)) "" else basicInfo.mac_addr

                tvDeviceVersion.text = if (TextUtils.isEmpty(basicInfo.hard_ver)) {
                    layoutDeviceVersion.visibility = View.GONE
                    ""
                } else {
                    layoutDeviceVersion.visibility = View.VISIBLE
                    basicInfo.hard_ver
                }

                tvSoftVersion.text = if (TextUtils.isEmpty(basicInfo.soft_ver)) {
                    layoutSoftVersion.visibility = View.GONE
                    ""
                } else {
                    layoutSoftVersion.visibility = View.VISIBLE
                    basicInfo.soft_ver
                }

                // Battery is shown as the raw value with a percent sign, so 85 becomes "85%".
                tvDeviceBattery.text = "${basicInfo.battery_main}%"

                tvConnectState.text = getString(R.string.connected)

                tvMadeDate.text = if (TextUtils.isEmpty(basicInfo.prod_date)) {
                    layoutMadeDate.visibility = View.GONE
                    ""
                } else {
                    layoutMadeDate.visibility = View.VISIBLE
                    basicInfo.prod_date
                }

                tvDeviceId.text =
                    if (TextUtils.isEmpty(basicInfo.dev_id)) "" else basicInfo.dev_id

                tvScreen.text = if (TextUtils.isEmpty(basicInfo.screen)) "" else basicInfo.screen

                if (!TextUtils.isEmpty(basicInfo.alipay)) {
                    tvAlipay.text = basicInfo.alipay
                    layoutAlipay.visibility = View.VISIBLE
                } else {
                    layoutAlipay.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(basicInfo.spo2)) {
                    tvSpo.text = basicInfo.spo2
                    layoutHasSpo.visibility = View.VISIBLE
                } else {
                    layoutHasSpo.visibility = View.GONE
                }

                try {
                    val all = basicInfo.total_memory.toDouble()
                    val used = basicInfo.remain_memory.toDouble()
                    // Worked example: total 200 and remain 50 give userStorage 5000, text 5000 /
                    // 200 = 25.00%, and a bar with max 20000 and progress 5000, which is also 25%.
                    // Both values are scaled by 100 so the integer bar keeps two decimal places of
                    // precision.
                    val userStorage = used * 100

                    tvMemoryInfo.text = (NumberUtils.format(userStorage / all, 2).toString() + "%"
                            + getString(R.string.memory_info))

                    pbProgress.max = (all * 100).toInt()
                    // The animated setProgress overload exists only from API 24 (N), so older
                    // versions set progress directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pbProgress.setProgress(userStorage.toInt(), true)
                    } else {
                        pbProgress.progress = userStorage.toInt()
                    }

                    // A long press on the device id copies its current text to the clipboard and
                    // confirms with a toast.
                    tvDeviceId.setOnLongClickListener {
                        this@AboutWatchActivity.clipCopy((it as TextView).text.toString())
                        ToastUtil.showToast(getString(R.string.copy_success))
                        true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }


    }


    /**
     * Clears the loading dialog, marks both the session and the stored device as not connected,
     * and asks the user to confirm before leaving. It requires UserSession to hold a device, since
     * getDevice is asserted non-null.
     */
    private fun showDisableView() {
        hideLoadingDlg()

        UserSession.setConnectState(false)

        val currentDevice = UserSession.getDevice()!!
        currentDevice.isBtConnect = false
        showConfirmDialogWithCallback(
            getString(R.string.disconnect_tips),
            getString(R.string.submit),
            object : com.dravolor.app.widget.CallBack<Any?>() {
                override fun callBack(result: Any?) {
                    // Unregistering here stops further bus events from reaching the finishing
                    // activity; onDestroy also calls unregister.
                    EventBus.getDefault().unregister(this@AboutWatchActivity)
                    UserSession.setConnectState(false)
                    finish()
                }

            })
    }

    override fun init() {
        // Registered first so that connection events arriving while the screen loads are handled,
        // and paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        ivBack.setOnClickListener {
            finish()
        }
        setTitle(getString(R.string.about_watch))
        showHideRightBtn(false)

        // Cached info gives an immediate display before the device answers.
        UserSession.getDevice()?.deviceBasicInfo?.let {
            setDeviceInfo(it)
        }

        // onLabel receives the info as JSON, and the parsed entry replaces the cached copy in
        // UserSession before being rendered. A timeout does nothing, which leaves the cached
        // values on screen.
        SppManager.getInstance().requestBasicInfo(object : LabelCallback {
            override fun onLabel(data: String?) {
                val entry = GsonUtils.fromJson(data, BasicInfo::class.java)
                LogUtils.logBlueTooth("基本信息：${data}")
                UserSession.saveBasicInfo(entry)
                setDeviceInfo(entry)
            }

            override fun onTimeOut(bean: MsgBean?) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the parameter type is Any?, this method receives every posted object on the main
     * thread and acts only on Bluetooth connection and adapter events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(obj: Any?) {
        if (obj is BtConnectStateEvent) {
            when (obj.state) {
                // For a disconnect, only an event for the current device's address shows the
                // disconnect dialog. Other devices are ignored.
                BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTING -> {
                    //如果是单连接，这里应该判断是不是设备中的连接的设备
                    val device = obj.device
                    if (device != null && device.address == UserSession.getDeviceAddress()) {
                        showDisableView()
                    }
                }

                // A connection dismisses a disconnect dialog that is still showing.
                BluetoothProfile.STATE_CONNECTED -> {
                    hideConfirmDialog()
                }
            }
        } else if (obj is BtEnableStateEvent) {
            // Bluetooth being switched off triggers the disconnect dialog whatever device is
            // stored.
            if (!obj.isEnable) {//蓝牙不可用
                showDisableView()
            }
        }
    }

    companion object {
        @JvmStatic
        fun launchActivity(context: Activity) {
            context.startActivity(Intent(context, AboutWatchActivity::class.java))
            context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }
}
