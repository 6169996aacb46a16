/*
 * Sets up the home screen by registering with EventBus, hiding the back button, wiring two entries
 * to their screens, committing MyFragment into the container and starting a silent version check.
 * checkApkVersion posts the build's package and version to the OTA endpoint and passes hasNew and
 * versionName to the fragment, while its two flags decide whether a loading dialog and toasts
 * appear. A profile-change event refreshes the fragment only while the fragment has a view.
 * Registration in init is paired with unregister in onDestroy.
 */
package com.dravolor.app.ui

import android.view.View
import app.net.ApiClient
import app.net.ResultCallback
import com.dravolor.app.AppBuildInfo
import com.dravolor.app.R
import com.dravolor.app.databinding.ActivityHomeWatchBinding
import com.dravolor.app.events.UpdateUserInfoEvent
import com.dravolor.app.ui.about.AboutWatchActivity
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home screen: the watch's entries above the "My" page (MyFragment). It checks once for a
 * newer app version when it opens.
 */
class WatchHomeActivity : BaseTitleActivity<ActivityHomeWatchBinding>() {
    /**
     * Created with the activity and kept, so the version answer and events reach the same instance
     * the container shows.
     */
    private val myFragment = MyFragment()

    override fun getLayoutId() = R.layout.activity_home_watch

    override fun init() {
        // EventBus needs at least one @Subscribe method in the class, here onUpdateUserInfo, or
        // register throws.
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.app_name))
        ivBack.visibility = View.GONE
        binding.layoutAboutWatch.setOnClickListener { AboutWatchActivity.launchActivity(this) }
        binding.layoutAppView.setOnClickListener { AppViewActivity.launchActivity(this) }
        // commitNow adds the fragment before init returns, rather than on a later main-loop pass.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, myFragment).commitNow()
        // Silent check: no dialog and no toast; only the fragment's version display changes.
        checkApkVersion(false, false)
    }

    /**
     * Asks the OTA server whether a newer app version exists and shows the answer on MyFragment.
     * showLoading shows the loading dialog meanwhile; showResult also toasts the outcome.
     */
    fun checkApkVersion(showLoading: Boolean, showResult: Boolean) {
        val params = HashMap<String, Any>()
        params["package"] = AppBuildInfo.APPLICATION_ID
        params["versionCode"] = AppBuildInfo.VERSION_CODE
        params["versionName"] = AppBuildInfo.VERSION_NAME
        ApiClient.postOta(APP_VERSION_URL, params, JsonObject::class.java, object : ResultCallback<JsonObject>(this) {
            override fun onStart() {
                if (showLoading) showLoadingDlg()
            }

            override fun onSuccess(result: JsonObject) {
                // Missing keys fall back: no hasNew gives false and no versionName gives an empty
                // version, so an answer holding only hasNew true shows the new-version state with
                // no version text.
                val hasNew = result.get("hasNew")?.asBoolean ?: false
                val version = result.get("versionName")?.asString ?: ""
                myFragment.hasNewVersion(hasNew, version)
                if (showResult) {
                    // The version fills the new_version_found format string; without a newer
                    // version, the already-latest text is shown.
                    ToastUtil.showToast(if (hasNew) getString(R.string.new_version_found, version) else getString(R.string.already_latest_version))
                }
            }

            override fun onError(response: Int, message: String?): Boolean {
                // With showResult false, a failed check stays silent and the fragment keeps its
                // previous version state.
                if (showResult) ToastUtil.showToast(getString(R.string.check_version_fail))
                return true
            }

            override fun onFinish() {
                // Uses the same flag as onStart, so only a dialog that this call showed is hidden.
                if (showLoading) hideLoadingDlg()
            }
        })
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the fragment's views can be touched
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserInfo(event: UpdateUserInfoEvent) {
        // The fragment's view is null before onCreateView and after onDestroyView; the refresh is
        // skipped in those windows.
        if (myFragment.view != null) {
            myFragment.updateUserInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val APP_VERSION_URL = "/api/v1/apps/latest"
    }
}
