/*
 * Completes a password reset for the account passed in by launch. submit checks the code and the
 * new password locally and builds one callback. It then sends the request to the phone or the
 * e-mail reset endpoint, depending on the account's form. A successful reset opens the sign-in
 * screen and closes this one.
 */
package com.dravolor.app.ui.account

import android.app.Activity
import android.content.Intent
import com.dravolor.app.R
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.databinding.ActivityInputPwdBinding
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.isPhoneValid
import com.obralia.utils.StringUtils

/**
 * Second step of a forgotten password: the code the account received (SMS for a phone, e-mail for
 * an address) and the new password, twice. Success opens the sign-in screen.
 */
class InputPwdActivity : BaseTitleActivity<ActivityInputPwdBinding>() {
    /**
     * Holds the launch extra. It is shown read-only and later picks which reset endpoint is
     * called.
     */
    private var account = ""

    override fun getLayoutId() = R.layout.activity_input_pwd

    override fun init() {
        setTitle(getString(R.string.reset_password))
        account = intent.getStringExtra(EXTRA_ACCOUNT) ?: ""
        binding.tvAccount.text = account
        binding.tvSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        val code = binding.etCode.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        if (code.isEmpty()) {
            ToastUtil.showToast(getString(R.string.input_code))
            return
        }
        // After trimming, the length must be 6 to 16, so "abc12" (5) and a 17-character password
        // are both refused. Anything StringUtils.isPureChar accepts is also refused.
        if (password.length < 6 || password.length > 16 || StringUtils.isPureChar(password)) {
            ToastUtil.showToast(getString(R.string.pwd_error_tips))
            return
        }
        // The confirmation is trimmed too, so spaces at either end never cause a mismatch.
        if (password != binding.etConfirmPassword.text.toString().trim()) {
            ToastUtil.showToast(getString(R.string.pwd_not_same))
            return
        }
        val callback = object : ApiRequests.ApiCallback<String> {
            override fun before() = showLoadingDlg()

            override fun success(t: String?) {
                ToastUtil.showToast(getString(R.string.pwd_change_success))
                toActivity(this@InputPwdActivity, LoginActivity::class.java)
                finish()
            }

            override fun error(code: Int, msg: String?) {
                // showSmsError handles 2098, 2097, 2001 and 2050 with the app's own messages; any
                // other code shows the server's text.
                if (!showSmsError(code)) ToastUtil.showToast(msg)
            }

            override fun onFinish() = hideLoadingDlg()
        }
        // Only a phone-shaped account takes the phone path. Every other account goes to the e-mail
        // endpoint without a format check here.
        if (isPhoneValid(account)) {
            ApiRequests.resetPasswordByPhone(account, password, code, callback)
        } else {
            ApiRequests.resetPasswordByEmail(account, password, code, callback)
        }
    }

    companion object {
        private const val EXTRA_ACCOUNT = "account"

        @JvmStatic
        fun launch(activity: Activity, account: String) {
            activity.startActivity(Intent(activity, InputPwdActivity::class.java).putExtra(EXTRA_ACCOUNT, account))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }
}
