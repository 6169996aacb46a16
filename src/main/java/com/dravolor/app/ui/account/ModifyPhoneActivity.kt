/*
 * Binds a new phone number to the current user. The get-code button asks for an SMS code through
 * requestSmsCode, which starts a countdown the screen keeps. Submitting checks the phone and code,
 * then calls bindPhone with the session's user id. On success the returned phone is stored in
 * UserSession, UserInfoUpdateEvent is posted and the screen closes.
 */
package com.dravolor.app.ui.account

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.databinding.ActivityModifyPhoneBinding
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.events.UpdateUserInfoEvent
import com.dravolor.app.presenter.SmsPresenter
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.isPhoneValid
import org.greenrobot.eventbus.EventBus

/**
 * Binds a new phone number to the account after an SMS code sent to it.
 */
class ModifyPhoneActivity : BaseTitleActivity<ActivityModifyPhoneBinding>() {
    /**
     * No view is passed, because requestSmsCode hands its own callback to getSmsCode.
     */
    private val smsPresenter = SmsPresenter(null)
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_modify_phone

    override fun init() {
        setTitle(getString(R.string.modify_phone))
        binding.tvGetCode.setOnClickListener {
            // The timer from a sent code is kept so onDestroy can cancel it.
            requestSmsCode(smsPresenter, binding.etPhone.text.toString().trim(), SMS_ACTION_BIND, binding.tvGetCode) {
                countDownTimer = it
            }
        }
        binding.tvSubmit.setOnClickListener { bindPhone() }
    }

    private fun bindPhone() {
        val phone = binding.etPhone.text.toString().trim()
        val code = binding.etCode.text.toString().trim()
        // The phone is checked before the code, so with both wrong only the phone message appears.
        if (!isPhoneValid(phone)) {
            ToastUtil.showToast(getString(R.string.input_correct_phone))
            return
        }
        if (code.isEmpty()) {
            ToastUtil.showToast(getString(R.string.input_code))
            return
        }
        ApiRequests.bindPhone(UserSession.userId, phone, code, object : ApiRequests.ApiCallback<UserInfoBean> {
            override fun before() = showLoadingDlg()

            override fun success(t: UserInfoBean?) {
                // The session takes the phone as the server returned it. A null response stores
                // null.
                UserSession.phone = t?.phone
                ToastUtil.showToast(getString(R.string.phone_change_success))
                // Any subscriber to UpdateUserInfoEvent gets the chance to refresh the profile it
                // shows.
                EventBus.getDefault().post(UpdateUserInfoEvent())
                finish()
            }

            override fun error(code: Int, msg: String?) {
                // Code 2002 means the number is already registered to an account. The SMS codes
                // come next, then the server's own text.
                if (code == RegisterActivity.CODE_ACCOUNT_EXISTS) {
                    ToastUtil.showToast(getString(R.string.account_exists))
                } else if (!showSmsError(code)) {
                    ToastUtil.showToast(msg)
                }
            }

            override fun onFinish() = hideLoadingDlg()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the countdown from touching the button after the screen is destroyed.
        countDownTimer?.cancel()
    }

    companion object {
        const val SMS_ACTION_BIND = "bind"

        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, ModifyPhoneActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }
}
