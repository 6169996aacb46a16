/*
 * Signs in with an account and password, or with a phone and SMS code. smsMode picks which of the
 * two fields is shown and which one login reads. Validated input goes to LoginPresenter, which
 * reports back through ILoginView: before and onFinish handle the loading dialog, error maps codes
 * to messages, and success opens the home screen. An SMS code request starts a countdown timer,
 * which the screen keeps and cancels when it is destroyed.
 */
package com.dravolor.app.ui.account

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.dravolor.app.R
import com.dravolor.app.databinding.ActivityLoginBinding
import com.dravolor.app.presenter.LoginPresenter
import com.dravolor.app.presenter.SmsPresenter
import com.dravolor.app.ui.WatchHomeActivity
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.isPhoneValid

/**
 * Sign-in: an account (e-mail or phone) with its password, or a phone with an SMS code. A
 * successful sign-in fetches the profile and opens the home screen.
 */
class LoginActivity : BaseTitleActivity<ActivityLoginBinding>(), ILoginView {
    private val loginPresenter = LoginPresenter(this)
    private val smsPresenter = SmsPresenter(this)
    /**
     * Starts false, so the screen opens in password mode.
     */
    private var smsMode = false
    /**
     * Stays null until a code is sent. Kept only so onDestroy can stop the countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_login

    override fun init() {
        setTitle(getString(R.string.login))
        ivBack.visibility = View.GONE
        showLoginMode()
        binding.tvSwitchLoginType.setOnClickListener {
            smsMode = !smsMode
            showLoginMode()
        }
        binding.tvGetCode.setOnClickListener {
            // requestSmsCode refuses an invalid phone itself. The timer it passes back is saved
            // here.
            requestSmsCode(smsPresenter, binding.etAccount.text.toString().trim(), SMS_ACTION_LOGIN, binding.tvGetCode) {
                countDownTimer = it
            }
        }
        binding.tvLogin.setOnClickListener { login() }
        binding.tvForgetPwd.setOnClickListener {
            // The typed account is handed on to prefill the reset flow.
            ForgetPwdActivity.launchActivity(this, binding.etAccount.text.toString().trim())
        }
        binding.tvRegister.setOnClickListener { toActivity(this, RegisterActivity::class.java) }
    }

    private fun showLoginMode() {
        // The two input groups are shown one at a time; the switch label names the mode not
        // currently shown.
        binding.layoutPassword.visibility = if (smsMode) View.GONE else View.VISIBLE
        binding.layoutCode.visibility = if (smsMode) View.VISIBLE else View.GONE
        binding.tvSwitchLoginType.setText(if (smsMode) R.string.login_with_password else R.string.login_with_sms)
    }

    private fun login() {
        val account = binding.etAccount.text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getString(R.string.account_info_empty_tips))
            return
        }
        if (smsMode) {
            val code = binding.etCode.text.toString().trim()
            // SMS mode needs a phone-shaped account. Password mode accepts any non-empty account,
            // e-mail or phone.
            if (!isPhoneValid(account)) {
                ToastUtil.showToast(getString(R.string.input_correct_phone))
            } else if (code.isEmpty()) {
                ToastUtil.showToast(getString(R.string.input_code))
            } else {
                loginPresenter.loginWithSms(account, code)
            }
        } else {
            val password = binding.etPassword.text.toString().trim()
            if (password.isEmpty()) {
                ToastUtil.showToast(getString(R.string.input_password))
            } else {
                loginPresenter.loginWithAccount(account, password)
            }
        }
    }

    override fun before() = showLoadingDlg()

    override fun error(code: Int, msg: String?) {
        // The dialog is hidden here as well as in onFinish, so an error path never leaves it
        // showing.
        hideLoadingDlg()
        // && binds tighter than ||. Code 1010 always shows login_fail. Code 2001 shows login_fail
        // only in password mode; in SMS mode it reaches showSmsError, which shows
        // phone_not_register.
        if (code == CODE_WRONG_PASSWORD || code == CODE_UNKNOWN_ACCOUNT && !smsMode) {
            ToastUtil.showToast(getString(R.string.login_fail))
        } else if (!showSmsError(code)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun onFinish() = hideLoadingDlg()

    override fun success() {
        startActivity(Intent(this, WatchHomeActivity::class.java))
        // Closing the sign-in screen means Back from the home screen does not return to it.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it never updates the button after the screen is gone.
        countDownTimer?.cancel()
    }

    companion object {
        const val SMS_ACTION_LOGIN = "login"

        /** The back end's answers to a wrong password and to an account it does not know. */
        const val CODE_WRONG_PASSWORD = 1010
        const val CODE_UNKNOWN_ACCOUNT = 2001
    }
}
