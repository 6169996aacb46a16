/*
 * Lets a user who forgot the password start recovery with a phone number or an email, requests a
 * code from the server, and then moves on to InputPwdActivity. launchActivity can prefill the
 * account through an intent extra. Tapping Next first checks that the field is not empty. It then
 * sends the SMS request if the text passes isPhoneValid, or the email request if it passes
 * isEmailValid. Each request shows a loading dialog in before and hides it in onFinish, and on
 * success the account is saved to UserSession before navigating. A countdown timer is created in
 * init and cancelled in onDestroy.
 */
package com.dravolor.app.ui.account

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.blankj.utilcode.util.KeyboardUtils
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.databinding.ActivityForgetPwdBinding
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.isEmailValid
import com.dravolor.app.util.isPhoneValid

class ForgetPwdActivity : BaseTitleActivity<ActivityForgetPwdBinding>() {
    /**
     * Created in init, then cancelled and cleared in onDestroy, so it is null before init and
     * after destruction.
     */
    var countDownTimer: CountDownTimer? = null
    var account: String? = null

    companion object {
        @JvmStatic
        fun launchActivity(activity: Activity, account: String) {
            val intent = Intent(activity, ForgetPwdActivity::class.java)
            intent.putExtra("account", account)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }

    /**
     * Depends only on the account field, so text typed in etCode never changes the Next button
     * state. A null Editable counts as empty.
     */
    private fun isBtnEnable(): Boolean {
        return binding.etAccount.text?.isNotEmpty() ?: false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun init() {
        setTitle(getString(R.string.forget_password))
        account = intent.getStringExtra("account")
        // Places the cursor after the prefilled text; for example, a 5-character account puts it
        // at index 5.
        account?.let {
            binding.etAccount.setText(it)
            binding.etAccount.setSelection(it.length)
        }
        KeyboardUtils.showSoftInput(binding.etAccount)
        // Counts down 60 seconds in 1-second ticks. onTick shows the whole seconds left, so 42300
        // ms becomes "42s", and keeps the button disabled until onFinish re-enables it with the
        // retry label.
        countDownTimer = object : CountDownTimer(60000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvGetVerifyCode.text = "${millisUntilFinished / 1000}s"
                binding.tvGetVerifyCode.isEnabled = false
            }

            override fun onFinish() {
                binding.tvGetVerifyCode.isEnabled = true
                binding.tvGetVerifyCode.text = getString(R.string.get_again)
            }
        }
        binding.etAccount.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                binding.tvNext.isEnabled = isBtnEnable()
            }
        })
        binding.etCode.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                binding.tvNext.isEnabled = isBtnEnable()
            }
        })
        // Sets the initial state here because the watchers only fire on later edits, and the
        // prefilled text was set before they were attached.
        binding.tvNext.isEnabled = isBtnEnable()
        binding.tvGetVerifyCode.setOnClickListener { }
        binding.tvNext.setOnClickListener {
            KeyboardUtils.hideSoftInput(this@ForgetPwdActivity)
            // Checks the raw text, so a field holding only spaces passes this check and falls
            // through to the phone and email tests.
            if (TextUtils.isEmpty(
                    binding.etAccount.text.toString()
                )
            ) {
                ToastUtil.showToast(getString(R.string.account_info_empty_tips))
                return@setOnClickListener
            }
            // Phone is tried first. When the text is neither a valid phone nor a valid email, the
            // click only hides the keyboard and does nothing else.
            if (isPhoneValid(
                    binding.etAccount.text.toString()
                )
            ) {
                ApiRequests.sendPasswordSms(binding.etAccount.text.toString()
                    .trim(), object :
                    ApiRequests.ApiCallback<String> {
                    override fun success(data: String?) {
                        // Saves the trimmed phone to UserSession before opening InputPwdActivity
                        // with the same value.
                        UserSession.savePhone(
                            binding.etAccount.text.toString()
                                .trim())
                        hideLoadingDlg()
                        InputPwdActivity.launch(
                            this@ForgetPwdActivity,
                            binding.etAccount.text.toString().trim())
                    }

                    // Only these three codes produce a toast. Any other code, and msg, are
                    // ignored, and hiding the loading dialog is left to onFinish.
                    override fun error(code: Int, msg: String?) {
                        // server error codes of the SMS request
                        when (code) {
                            2098 -> ToastUtil.showToast(getString(R.string.sms_fail))

                            2097 -> ToastUtil.showToast(getString(R.string.too_much_sms))
                            LoginActivity.CODE_UNKNOWN_ACCOUNT -> ToastUtil.showToast(getString(R.string.phone_not_register))
                            else -> {}
                        }
                    }

                    // Hides the dialog in every outcome, so a failed request also clears it.
                    override fun onFinish() {
                        hideLoadingDlg()
                    }

                    override fun before() {
                        showLoadingDlg()
                    }
                })
            } else {
                if (isEmailValid(
                        binding.etAccount.text.toString().trim())
                ) {
                    // The email path mirrors the SMS path, but its error is empty, so failures
                    // show no message.
                    ApiRequests.sendVerifyEmail(binding.etAccount.text.toString()
                        .trim(), object : ApiRequests.ApiCallback<String> {
                        override fun success(data: String?) {
                            UserSession.saveEmail(
                                binding.etAccount.text.toString()
                                    .trim())
                            hideLoadingDlg()
                            InputPwdActivity.launch(
                                this@ForgetPwdActivity, binding.etAccount
                                    .text.toString().trim()
                            )
                        }

                        override fun before() {
                            showLoadingDlg()
                        }

                        override fun error(code: Int, msg: String?) {}
                        override fun onFinish() {
                            hideLoadingDlg()
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls, which would otherwise touch the
        // binding of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }
}
