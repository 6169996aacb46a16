/*
 * Renders the account screen of the watch home activity: the user's nickname, phone and email, a
 * round avatar and an app version label, each tap opening a related account, goal, help or about
 * screen. initView must run first, since it stores the hosting activity that every later method
 * uses for navigation, then fills the header from UserSession. Logout needs a confirmation dialog,
 * then an API call whose finish clears the session and returns to login. The host activity can
 * push version status in through hasNewVersion.
 */
package com.dravolor.app.ui

import android.text.TextUtils
import android.view.View
import app.common.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dravolor.app.APP
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.databinding.FragmentBiuMyBinding
import com.dravolor.app.store.AppInfoStore
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.ui.about.AboutAppActivity
import com.dravolor.app.ui.account.ChangeNicknameActivity
import com.dravolor.app.ui.account.EmailModifyActivity
import com.dravolor.app.ui.account.LanguageSetActivity
import com.dravolor.app.ui.account.ModifyPhoneActivity
import com.dravolor.app.ui.account.UserPhotoActivity
import com.dravolor.app.ui.ali.login.OneKeyLoginActivity
import com.dravolor.app.ui.base.BaseFragment
import com.dravolor.app.ui.sports.HealthGoalActivity
import com.dravolor.app.ui.sports.SportGoalActivity
import com.dravolor.app.util.toActivity
import com.dravolor.app.widget.VerifyDialog

class MyFragment : BaseFragment<FragmentBiuMyBinding>(),
    View.OnClickListener {
    /**
     * Host activity, set in initView; lateinit, so onClick, logOut and updateUserInfo must not run
     * before initView.
     */
    private lateinit var mActivity: WatchHomeActivity


    /**
     * Called from outside, so it goes through binding?.let and does nothing while binding is null;
     * the label shows the given version when one is newer, else this build's versionName.
     */
    fun hasNewVersion(hasNewVersion: Boolean, version: String) {
        binding?.let {
            // INVISIBLE rather than GONE, so the badge keeps its space and the row layout does not
            // shift when it toggles.
            it.viewAppNewVersion.visibility = if (hasNewVersion) View.VISIBLE else View.INVISIBLE
            if (!hasNewVersion) {
                it.tvVersion.text = APP.getInstance().versionName
            } else {
                it.tvVersion.text = version
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_biu_my
    override fun initData() {
    }

    override fun initView(view: View) {
        // The fragment must be hosted by WatchHomeActivity; any other host makes this cast throw.
        mActivity = activity as WatchHomeActivity

        binding.tvDrawerNickName.setOnClickListener(this)
        binding.tvNickname.setOnClickListener(this)
        binding.tvEmail.setOnClickListener(this)
        binding.tvChangeLanguage.setOnClickListener(this)
        binding.tvModifyPwd.setOnClickListener(this)
        binding.tvAbout.setOnClickListener(this)
        binding.tvUpdate.setOnClickListener(this)
        binding.tvLogout.setOnClickListener(this)
        binding.tvSportGoal.setOnClickListener(this)
        binding.tvHealthGoal.setOnClickListener(this)
        binding.tvModifyPhone.setOnClickListener(this)
        binding.ivDrawerUserHead.setOnClickListener(this)
        binding.layoutGuideBack.setOnClickListener(this)
        // The version row is shown only in debug builds and removed from layout otherwise.
        binding.layoutVersion.visibility = if (APP.isDebug) View.VISIBLE else View.GONE

        // Filled here so the header has session data as soon as the view is built; callers can run
        // updateUserInfo again after the profile changes.
        updateUserInfo()
    }

    /**
     * Starts the logout request; the loading dialog opens in before and closes in onFinish, and
     * success and error do nothing.
     */
    fun logOut() {
        ApiRequests.logout(object :
            ApiRequests.ApiCallback<String> {
            override fun before() {
                showLoadingDlg()
            }

            override fun onFinish() {
                hideLoadingDlg()
                // The login screen is launched before this activity is finished, then both tokens
                // and the stored app info are cleared.
                OneKeyLoginActivity.launch(mActivity)
                com.blankj.utilcode.util.ActivityUtils.finishActivity(mActivity)
                UserSession.accessToken = null
                UserSession.refreshToken = null
                AppInfoStore.getInstance().clear()
            }

            override fun success(result: String?) {}

            override fun error(code: Int, msg: String) {}
        })
    }

    override fun onClick(v: View) {
        // Drops taps that ClickUtils treats as too quick, so a double tap cannot open the same
        // screen twice.
        if (ClickUtils.isFastClick()) return
        if (v == binding.tvNickname) {
            mActivity.toActivity(ChangeNicknameActivity::class.java)
        } else if (v == binding.tvEmail) {
            mActivity.toActivity(EmailModifyActivity::class.java)
        } else if (v == binding.tvModifyPwd) {
            WebViewActivity.launch(
                mActivity,
                getString(R.string.modify_pwd),
                "https://vendor.example/edit-password-new?theme_color=dark",
                5
            )
        } else if (v == binding.tvChangeLanguage) {
            mActivity.toActivity(LanguageSetActivity::class.java)
        } else if (v == binding.tvAbout) {
            mActivity.toActivity(AboutAppActivity::class.java)
        } else if (v == binding.tvUpdate) {
            mActivity.checkApkVersion(false, true)
        } else if (v == binding.tvLogout) {
            // Logout is not immediate: logOut runs only when the dialog's confirm button is
            // pressed, and cancel does nothing.
            showVerifyDialogWithCallback(
                getString(R.string.logout_tip),
                getString(R.string.submit),
                object : VerifyDialog.OnVerifyClickListener {
                    override fun onDoneClickListener() {
                        logOut()
                    }

                    override fun onCancelListener() {

                    }
                }
            )
        } else if (v == binding.ivDrawerUserHead) {
            mActivity.toActivity(UserPhotoActivity::class.java)
        } else if (v == binding.tvSportGoal) {
            SportGoalActivity.launchSportGoal(mActivity)
        } else if (v == binding.tvHealthGoal) {
            HealthGoalActivity.launch(mActivity)
        } else if (v == binding.tvModifyPhone) {
            ModifyPhoneActivity.launch(mActivity)
        } else if (v == binding.layoutGuideBack) {
            WebViewActivity.launch(
                mActivity,
                "",
                "https://vendor.example/operational-guidance?theme_color=dark",
                4
            )
        } else if (v == binding.tvDrawerNickName) {

        }

    }

    /**
     * Reads UserSession directly, so it shows whatever the session holds at call time.
     */
    fun updateUserInfo() {
        binding.tvDrawerNickName.text = UserSession.nickname
        // With both set, the account line shows phone, a newline, then email; with only one set it
        // shows that one, and with neither it keeps its previous text.
        if (!TextUtils.isEmpty(UserSession.phone) && !TextUtils.isEmpty(UserSession.email)) {
            binding.tvDrawerAccount.text = "${UserSession.phone}\n${UserSession.email}"
        } else {
            if (!TextUtils.isEmpty(UserSession.phone)) {
                binding.tvDrawerAccount.text = UserSession.phone
            } else if (!TextUtils.isEmpty(UserSession.email)) {
                binding.tvDrawerAccount.text = UserSession.email
            }
        }
        val options = RequestOptions.placeholderOf(R.mipmap.biu_icon_head)
            .circleCrop()//设置占位图
        // UserSession.pictureKey must be non-null here, because the !! throws on null before Glide
        // is reached.
        val key = UserSession.pictureKey!!
        // The request is tied to the host activity's lifecycle, showing the placeholder until the
        // avatar loads and cropping it to a circle.
        Glide.with(mActivity).asBitmap()
            .load(UserSession.buildPictureUrl(key))
            .apply(options)
            .into(binding.ivDrawerUserHead)
    }
}
