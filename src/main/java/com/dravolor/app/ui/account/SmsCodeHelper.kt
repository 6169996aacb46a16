package com.dravolor.app.ui.account

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.dravolor.app.R
import com.dravolor.app.util.ToastUtil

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
        2001 -> R.string.phone_not_register
        2050 -> R.string.reset_pwd_token_err
        else -> return false
    }
    ToastUtil.showToast(getString(message))
    return true
}
