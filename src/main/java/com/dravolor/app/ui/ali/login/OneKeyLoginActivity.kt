package com.dravolor.app.ui.ali.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.entity.AuthBean
import com.dravolor.app.presenter.LoginPresenter
import com.dravolor.app.ui.WatchHomeActivity
import com.dravolor.app.ui.account.ILoginView
import com.dravolor.app.ui.account.LoginActivity
import com.dravolor.app.util.LogUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import org.json.JSONObject

/**
 * The one-tap sign-in page: the carrier SDK shows it in the PortraitLoginUi layout and hands back a
 * token, which signs in through loginByOneKey and opens the home screen. Without a token, or when
 * the user picks another way, LoginActivity takes over.
 */
class OneKeyLoginActivity : AppCompatActivity(), ILoginView {
    private lateinit var authHelper: PhoneNumberAuthHelper
    private val loginPresenter = LoginPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authHelper = PhoneNumberAuthHelper.getInstance(this, object : TokenResultListener {
            override fun onTokenSuccess(result: String) {
                // Page events arrive here too; only an answer carrying a token signs in.
                val token = JSONObject(result).optString("token")
                if (token.isNotEmpty()) {
                    authHelper.quitLoginPage()
                    loginByOneKey(token)
                }
            }

            override fun onTokenFailed(result: String) {
                LogUtils.logBlueTooth("one-tap sign-in failed: $result")
                authHelper.quitLoginPage()
                toLogin()
            }
        })
        PortraitLoginUi(this, authHelper).configureLoginView()
        authHelper.getLoginToken(this, TOKEN_TIMEOUT_MS)
    }

    private fun loginByOneKey(token: String) {
        ApiRequests.loginByOneKey(token, object : ApiRequests.ApiCallback<AuthBean> {
            override fun before() {}

            override fun success(t: AuthBean) {
                loginPresenter.getUserInfo()
            }

            override fun error(code: Int, msg: String?) {
                toLogin()
            }

            override fun onFinish() {}
        })
    }

    private fun toLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun before() {}

    override fun error(code: Int, msg: String?) {}

    override fun onFinish() {}

    override fun success() {
        startActivity(Intent(this, WatchHomeActivity::class.java))
        finish()
    }

    /**
     * The "other sign-in method" link opens LoginActivity for this result; once it is back this
     * page is done.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_OTHER_LOGIN) {
            finish()
        }
    }

    companion object {
        private const val TOKEN_TIMEOUT_MS = 5000
        const val REQUEST_OTHER_LOGIN = 1002

        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, OneKeyLoginActivity::class.java))
        }
    }
}
