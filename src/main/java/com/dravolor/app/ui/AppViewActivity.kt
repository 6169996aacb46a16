/*
 * Shows a selectable list of app views reported by a Bluetooth device and lets the user switch the
 * active one. On start the list is filled from AppInfoStore's cache, then BtManager is asked for
 * the current list. Each reply replaces both the cache and the adapter's list and posts an
 * AppViewEvent. Tapping a row sends that row's id to the device and then fetches the list again,
 * so the selection follows the device's own flag. EventBus events about the link dropping or
 * Bluetooth turning off open a confirm dialog that closes the screen.
 */
package com.dravolor.app.ui

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.dravolor.app.R
import com.dravolor.app.adapter.AppViewAdapter
import com.dravolor.app.UserSession
import com.dravolor.app.databinding.ActivityAppViewBinding
import com.dravolor.app.entity.AppViewBean
import com.dravolor.app.entity.AppViewListBean
import com.dravolor.app.events.AppViewEvent
import com.dravolor.app.store.AppInfoStore
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.LogUtils
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.widget.CallBack
import com.dornerex.base.BtManager
import com.dornerex.base.entity.MsgBean
import com.dornerex.base.events.BtConnectStateEvent
import com.dornerex.base.events.BtEnableStateEvent
import com.dornerex.base.spp.callback.EnableCallback
import com.dornerex.base.spp.callback.NameCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppViewActivity : BaseTitleActivity<ActivityAppViewBinding>() {

    private lateinit var mAppViewAdapter: AppViewAdapter
    /**
     * Shared by the adapter and both callbacks; it is only cleared and refilled, never reassigned,
     * so the adapter keeps reading the same list object.
     */
    private lateinit var mViewBeanList: ArrayList<AppViewListBean>


    override fun init() {
        BtManager.getInstance().requestBtState()
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.app_view))
        binding.rvAppView.layoutManager = LinearLayoutManager(this)

        mViewBeanList = ArrayList()
        // Cached beans show at once, before the device answers.
        AppInfoStore.getInstance().getAppViewBeans()?.let { mViewBeanList.addAll(it) }
        getAppViewList()
        mAppViewAdapter = AppViewAdapter(R.layout.item_view_list, mViewBeanList)
        binding.rvAppView.adapter = mAppViewAdapter
        mAppViewAdapter.setOnItemClickListener { _, _, position ->
            for (i in 0 until mViewBeanList.size) {
                // Exactly one row stays selected; tapping position 2 of 4 rows leaves rows 0, 1
                // and 3 unselected. The check mark moves before the device confirms the change.
                mViewBeanList[i].isSelected = i == position
            }
            mAppViewAdapter.notifyDataSetChanged()
            setAppView(position)

        }


    }

    private fun getAppViewList() {
        BtManager.getInstance().getAppViewList(object : NameCallback {
            override fun onName(name: String?) {
                // The cache is rebuilt from each reply rather than merged with older entries.
                AppInfoStore.getInstance().clearAppView()
                val bean: AppViewBean = GsonUtils.fromJson(
                    name,
                    AppViewBean::class.java
                )
                bean.list.forEach {
                    // A row is selected only when its using value is 1; any other value clears it.
                    it.isSelected = it.using == 1
                    AppInfoStore.getInstance().addAppViewBean(it)

                }
                mViewBeanList.clear()
                mViewBeanList.addAll(bean.list)
                mAppViewAdapter.notifyDataSetChanged()
                // Posted only after the list and the cache both hold the new values.
                EventBus.getDefault().post(AppViewEvent())
            }

            // On timeout nothing changes, so the list keeps what it showed before.
            override fun onTimeOut(bean: MsgBean?) {

            }

        })
    }

    private fun setAppView(position: Int) {
        // The Int id is cut to its low 8 bits, so an id of 258 is sent as 2.
        val id = mViewBeanList[position].id.toByte()
        BtManager.getInstance().setAppView(id, object : EnableCallback {
            override fun onEnable(enable: Boolean) {
                if (enable) {
                    ToastUtil.showToast(getString(R.string.app_view_set_success))
                } else {
                    ToastUtil.showToast(getString(R.string.app_view_set_fail))
                }
                // The list is fetched again whether or not the set succeeded, so the shown
                // selection returns to what the device reports.
                getAppViewList()
            }

            override fun onTimeOut(bean: MsgBean?) {

            }
        })
    }

    private fun showDisableView() {
        hideLoadingDlg()
        // The session is marked disconnected before the user answers the dialog.
        UserSession.setConnectState(false)
        showConfirmDialogWithCallback(getString(R.string.disconnect_tips), getString(R.string.submit), object : CallBack<Any>() {
            override fun callBack(data: Any?) {
                // Unregisters before finishing so no further events reach the closing screen;
                // onDestroy calls unregister again.
                EventBus.getDefault().unregister(this@AppViewActivity)
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_view
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logBle(localClassName + " onDestroy")
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any?) {


        if (event is BtConnectStateEvent) {

            when (event.state) {
                // A connection closes an open disconnect prompt; a disconnect opens it.
                BluetoothProfile.STATE_CONNECTED -> {
                    hideConfirmDialog()
                }
                BluetoothProfile.STATE_DISCONNECTING,
                BluetoothProfile.STATE_DISCONNECTED -> {
                    val device: BluetoothDevice = event.device
                    // Only a disconnect from the device stored in UserSession opens the prompt;
                    // other devices are ignored.
                    if (device.address == UserSession.getDeviceAddress()) {
                        showDisableView()
                    }
                }
            }
        } else if (event is BtEnableStateEvent) {
            // Turning Bluetooth off opens the prompt whatever device was connected.
            if (!event.isEnable) {
                showDisableView()
            }
        }
    }

    companion object {
        @JvmStatic
        fun launchActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AppViewActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }
}
