package com.dravolor.app.ui.account

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.dravolor.app.R
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.presenter.SmsPresenter
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.isPhoneValid

/**
 * Counts 60 seconds down on a get-code button after a code was sent; the button stays disabled
 * until the end, then offers to send again.
 */
fun startCountDown(button: TextView): CountDownTimer = object : CountDownTimer(60000L, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        button.text = "${millisUntilFinished / 1000}s"
        button.isEnabled = false
    }

    override fun onFinish() {
        button.isEnabled = true
        button.setText(R.string.get_again)
    }
}.start()

/**
 * Shows the toast for the server's SMS and code error codes; false for any other code.
 */
fun Context.showSmsError(code: Int): Boolean {
    val message = when (code) {
        2098 -> R.string.sms_fail
        2097 -> R.string.too_much_sms
        LoginActivity.CODE_UNKNOWN_ACCOUNT -> R.string.phone_not_register
        2050 -> R.string.reset_pwd_token_err
        else -> return false
    }
    ToastUtil.showToast(getString(message))
    return true
}

/**
 * Asks for an SMS code for action to the phone; an invalid number is refused with a toast. Once the
 * code is sent, button counts down, and the timer goes to onSent so that the screen can cancel it.
 */
fun BaseTitleActivity<*>.requestSmsCode(presenter: SmsPresenter, phone: String, action: String, button: TextView,
                                        onSent: (CountDownTimer) -> Unit) {
    if (!isPhoneValid(phone)) {
        ToastUtil.showToast(getString(R.string.input_correct_phone))
        return
    }
    presenter.getSmsCode(phone, action, object : ApiRequests.ApiCallback<String> {
        override fun before() = showLoadingDlg()

        override fun success(t: String?) {
            ToastUtil.showToast(getString(R.string.code_sent))
            onSent(startCountDown(button))
        }

        override fun error(code: Int, msg: String?) {
            showSmsError(code)
        }

        override fun onFinish() = hideLoadingDlg()
    })
}
