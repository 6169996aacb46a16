/*
 * Password change screen where three watchers keep submit enabled only while the old, new and
 * confirmation fields are all non-blank. Submit runs a fixed chain of checks on the trimmed new
 * and old passwords. The chain stops at the first failure with a toast and only calls
 * ApiRequests.changePassword when every check passes. On success the session is cleared,
 * LoginActivity opens, and both this screen and WatchHomeActivity are finished.
 */
package com.dravolor.app.ui.account

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.databinding.ActivityChangePwdBinding
import com.dravolor.app.ui.WatchHomeActivity
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.obralia.utils.StringUtils

/**
 * 修改密码页面
 */
class ChangePwdActivity : BaseTitleActivity<ActivityChangePwdBinding>() {
    override fun getLayoutId() = R.layout.activity_change_pwd

    override fun init() {
        setTitle(getString(R.string.modify_pwd))
        binding.etOldPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvSubmit.isEnabled = isBtnEnable
            }
        })
        KeyboardUtils.showSoftInput(binding.etOldPwd)
        binding.etNewpwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvSubmit.isEnabled = isBtnEnable
            }
        })
        binding.etConfirmNewpwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvSubmit.isEnabled = isBtnEnable
            }
        })
        binding.tvSubmit.setOnClickListener(View.OnClickListener {
            KeyboardUtils.hideSoftInput(this@ChangePwdActivity)
            // Both passwords are trimmed before the length checks, so " abc123 " counts as 6
            // characters.
            val newPwd = binding.etNewpwd.text.toString().trim()
            val oldPwd = binding.etOldPwd.text.toString().trim()
            // Rejects the new password when both StringUtils.isNotBlank and StringUtils.isPureChar hold for it.
            if (StringUtils.isNotBlank(newPwd) && StringUtils.isPureChar(newPwd)) {
                ToastUtil.showToast(getString(R.string.pwd_error_tips))
                return@OnClickListener
            }
            // Checked before the confirmation match, so a 5-character new password shows
            // pwd_error_tips even when the confirmation differs.
            if (newPwd.length < 6) {
                ToastUtil.showToast(getString(R.string.pwd_error_tips))
                return@OnClickListener
            } else if (binding.etNewpwd.text.toString() != binding.etConfirmNewpwd.text.toString()) {
                ToastUtil.showToast(getString(R.string.pwd_not_same))
                return@OnClickListener
            } else if (newPwd.length < 6 || newPwd.length > 16) {
                ToastUtil.showToast(getString(R.string.pwd_error_tips))
                return@OnClickListener
            } else if (oldPwd.length < 6 || oldPwd.length > 16) {
                ToastUtil.showToast(getString(R.string.pwd_error_tips))
                return@OnClickListener
            } else {
                ApiRequests.changePassword(binding.etOldPwd.text.toString().trim(),
                    newPwd, object : ApiRequests.ApiCallback<String> {
                        override fun before() {
                            showLoadingDlg()
                        }

                        override fun error(code: Int, message: String?) {
                            hideLoadingDlg()
                            // Only the wrong-password code gets a specific message. Other error
                            // codes show no toast here.
                            if (code == LoginActivity.CODE_WRONG_PASSWORD) {
                                ToastUtil.showToast(getString(R.string.old_pwd_error))
                            }
                        }

                        override fun onFinish() {
                            hideLoadingDlg()
                        }

                        override fun success(s: String?) {
                            hideLoadingDlg()
                            ToastUtil.showToast(getString(R.string.pwd_change_success))
                            // Clears the stored session before opening LoginActivity. The screen
                            // then finishes with no transition animation and also finishes
                            // WatchHomeActivity.
                            UserSession.clear()
                            toActivity(this@ChangePwdActivity, LoginActivity::class.java)
                            finish()
                            overridePendingTransition(0, 0)
                            com.blankj.utilcode.util.ActivityUtils.finishActivity(WatchHomeActivity::class.java)
                        }
                    }
                )
            }
        })
    }

    /**
     * Whitespace-only input counts as empty, so "   " in any one of the three fields keeps submit
     * disabled.
     */
    private val isBtnEnable: Boolean
        get() = !TextUtils.isEmpty(binding.etOldPwd.text.toString().trim()) && !TextUtils.isEmpty(
            binding.etNewpwd.text.toString().trim()) && !TextUtils.isEmpty(
            binding.etConfirmNewpwd.text.toString().trim())
}
