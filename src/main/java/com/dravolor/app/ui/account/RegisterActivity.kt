/*
 * Registers an account, then signs it in. register validates the form and calls RegisterPresenter
 * with an e-mail or phone account. On registerSuccess, LoginPresenter fetches the profile. Its
 * success callback opens the home screen and closes both this screen and any LoginActivity. Error
 * codes map to the app's own messages where it has them, and an SMS countdown is cancelled on
 * destroy.
 */
package com.dravolor.app.ui.account

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.dravolor.app.APP
import com.dravolor.app.R
import com.dravolor.app.databinding.ActivityRegisterBinding
import com.dravolor.app.presenter.LoginPresenter
import com.dravolor.app.presenter.RegisterPresenter
import com.dravolor.app.presenter.SmsPresenter
import com.dravolor.app.ui.WatchHomeActivity
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.isEmailValid
import com.dravolor.app.util.isPhoneValid
import com.obralia.utils.StringUtils

/**
 * Registration by e-mail and password, or by phone with an SMS code and a password. The new user
 * is signed in, the profile fetched and the home screen opened.
 */
class RegisterActivity : BaseTitleActivity<ActivityRegisterBinding>(), IRegisterView, ILoginView {
    private val registerPresenter = RegisterPresenter(this)
    /**
     * Used only after registration, to fetch the profile and deliver success through ILoginView.
     */
    private val loginPresenter = LoginPresenter(this)
    private val smsPresenter = SmsPresenter(this)
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_register

    override fun init() {
        setTitle(getString(R.string.register))
        binding.tvGetCode.setOnClickListener {
            requestSmsCode(smsPresenter, binding.etAccount.text.toString().trim(), SMS_ACTION_REGISTER, binding.tvGetCode) {
                countDownTimer = it
            }
        }
        binding.tvRegister.setOnClickListener { register() }
    }

    private fun register() {
        val account = binding.etAccount.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        // The password checks come before the account type is decided, so they apply to phone and
        // e-mail registration alike.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getString(R.string.account_info_empty_tips))
        } else if (password.length < 6 || password.length > 16 || StringUtils.isPureChar(password)) {
            ToastUtil.showToast(getString(R.string.pwd_error_tips))
        } else if (password != binding.etConfirmPassword.text.toString().trim()) {
            ToastUtil.showToast(getString(R.string.pwd_not_same))
        } else if (isPhoneValid(account)) {
            val code = binding.etCode.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtil.showToast(getString(R.string.input_code))
            } else {
                // The current package name goes to the server along with the account details.
                registerPresenter.registerWithSms(account, code, password, APP.currentPackageName)
            }
        } else if (isEmailValid(account)) {
            registerPresenter.register(account, password, APP.currentPackageName)
        } else {
            ToastUtil.showToast(getString(R.string.account_info_empty_tips))
        }
    }

    override fun before() = showLoadingDlg()

    override fun error(code: Int, msg: String?) {
        // The dialog is hidden here too, so an error never leaves it showing.
        hideLoadingDlg()
        if (code == CODE_ACCOUNT_EXISTS) {
            ToastUtil.showToast(getString(R.string.account_exists))
        } else if (!showSmsError(code)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun onFinish() = hideLoadingDlg()

    /**
     * Registration chains into the profile fetch; success is called only when that fetch
     * completes.
     */
    override fun registerSuccess() = loginPresenter.getUserInfo()

    override fun success() {
        startActivity(Intent(this, WatchHomeActivity::class.java))
        finish()
        // Any sign-in screen beneath is closed too, so Back from the home screen cannot reach it.
        ActivityUtils.finishActivity(LoginActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so the button is not updated after the screen is gone.
        countDownTimer?.cancel()
    }

    companion object {
        const val SMS_ACTION_REGISTER = "register"

        /** The back end's answer to an e-mail or phone that is already registered. */
        const val CODE_ACCOUNT_EXISTS = 2002
    }
}
