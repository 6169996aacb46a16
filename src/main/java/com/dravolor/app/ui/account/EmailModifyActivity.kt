/*
 * Edits the signed-in account's e-mail address. The field starts with the address stored in
 * UserSession. Saving checks the format locally, then sends the change to the server. On success
 * the screen posts an UpdateUserInfoEvent and closes.
 */
package com.dravolor.app.ui.account

import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.databinding.ActivityEmailModifyBinding
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.events.UpdateUserInfoEvent
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.ToastUtil
import com.dravolor.app.util.isEmailValid
import org.greenrobot.eventbus.EventBus

/**
 * Changes the account's e-mail address.
 */
class EmailModifyActivity : BaseTitleActivity<ActivityEmailModifyBinding>() {
    override fun getLayoutId() = R.layout.activity_email_modify

    override fun init() {
        setTitle(getString(R.string.modify_email))
        binding.etEmail.setText(UserSession.email)
        binding.tvSave.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            // A malformed address is caught here, so no request is sent for it.
            if (!isEmailValid(email)) {
                ToastUtil.showToast(getString(R.string.input_correct_email))
                return@setOnClickListener
            }
            ApiRequests.updateUserField("email", email, object : ApiRequests.ApiCallback<UserInfoBean> {
                // The loading dialog shown here is hidden by onFinish.
                override fun before() = showLoadingDlg()

                override fun success(t: UserInfoBean?) {
                    ToastUtil.showToast(getString(R.string.email_change_success))
                    // Any subscriber to UpdateUserInfoEvent gets the chance to reload the profile
                    // before this screen closes.
                    EventBus.getDefault().post(UpdateUserInfoEvent())
                    finish()
                }

                override fun error(code: Int, msg: String?) {
                    // Code 2002 means the address already belongs to another account and gets the
                    // app's own message; any other failure shows the server's text.
                    ToastUtil.showToast(if (code == RegisterActivity.CODE_ACCOUNT_EXISTS) getString(R.string.account_exists) else msg)
                }

                override fun onFinish() = hideLoadingDlg()
            })
        }
    }
}
