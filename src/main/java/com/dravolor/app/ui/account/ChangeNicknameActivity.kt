/*
 * Nickname editor that prefills the field from UserSession and keeps the save button enabled only
 * while the field holds non-blank text. On save it sends the field through
 * ApiRequests.updateUserField under the key nickname. A successful reply updates
 * UserSession.nickname, posts UpdateUserInfoEvent and finishes the screen.
 */
package com.dravolor.app.ui.account

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import app.common.util.EditTextUtil
import com.blankj.utilcode.util.KeyboardUtils
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.databinding.ActivityChangeNameBinding
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.events.UpdateUserInfoEvent
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * 修改昵称页面
 */
class ChangeNicknameActivity : BaseTitleActivity<ActivityChangeNameBinding>() {
    override fun getLayoutId() = R.layout.activity_change_name

    override fun init() {
        setTitle(getString(R.string.nick_name))
        KeyboardUtils.showSoftInput(binding.etNickname)
        binding.etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvSave.isEnabled = isBtnEnable
            }
        })
        // Sets the initial enabled state before any typing. The watcher above keeps it current
        // after each edit.
        binding.tvSave.isEnabled = isBtnEnable
        binding.tvSave.setOnClickListener {
            KeyboardUtils.hideSoftInput(this@ChangeNicknameActivity)
            // Sends the field text exactly as typed, without trimming. The loading dialog is shown
            // in before and hidden in onFinish.
            ApiRequests.updateUserField("nickname", binding.etNickname.text.toString(),
                object : ApiRequests.ApiCallback<UserInfoBean> {
                    override fun before() {
                        showLoadingDlg()
                    }

                    // Errors show the server's message. onFinish still hides the loading dialog.
                    override fun error(code: Int, message: String?) {
                        ToastUtil.showToast(message)
                    }
                    override fun onFinish() {
                        hideLoadingDlg()
                    }

                    override fun success(userInfoBean: UserInfoBean?) {
                        // Stores the nickname from the server's reply rather than the typed text,
                        // so a reply with a null nickname sets the session value to null.
                        UserSession.nickname = userInfoBean?.nickname
                        ToastUtil.showToast(getString(R.string.nick_change_success))
                        EventBus.getDefault().post(UpdateUserInfoEvent())
                        finish()
                    }
                })
        }
        // The watcher is already attached, so setText below also re-runs isBtnEnable and enables
        // save for a prefilled nickname. setSelection then places the cursor after the last
        // character.
        val nick = UserSession.nickname
        if (nick != null) {
            binding.etNickname.setText(nick)
            binding.etNickname.setSelection(nick.length)
            EditTextUtil.requestFocus(binding.etNickname)
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * True only when the trimmed text is non-empty: "  " gives false and " a " gives true. The
     * null and zero-length checks run on the untrimmed text first.
     */
    private val isBtnEnable: Boolean
        get() = !(binding.etNickname.text == null || binding.etNickname.text.length == 0) && !TextUtils.isEmpty(
            binding.etNickname.text.toString().trim())
}
