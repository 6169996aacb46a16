/*
 * Registers an account by email or by SMS code, deriving a default user name from the email or
 * phone, then logs in with the same account and password. The view hears registerSuccess only once
 * that follow-up login succeeds. It sees a before and a finish event from each of the two
 * requests, and errors from either reach the same error method.
 */
package com.dravolor.app.presenter

import com.dravolor.app.UserSession
import com.dravolor.app.entity.AuthBean
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.ui.account.IRegisterView
import com.dravolor.app.ui.base.BasePresenter

class RegisterPresenter(view: IRegisterView?) : BasePresenter<IRegisterView>(view) {
    open fun register(email: String, password: String, regApp: String) {
        // the user name defaults to the part of the email before '@'
        // The email must contain '@'; otherwise indexOf returns -1 and substring throws before any
        // request is sent.
        val name = email.substring(0, email.indexOf("@"))
        ApiRequests.registerByEmail(email, password, name, regApp, object : ApiRequests.ApiCallback<UserInfoBean> {
            override fun before() {
                // UserSession.email is blanked as the request starts, whatever the registration
                // outcome turns out to be.
                UserSession.email = ""
                view.before()
            }

            override fun success(userInfoBean: UserInfoBean) {
                // Registration alone does not report success; the new account is logged in first,
                // and registerSuccess waits on that login.
                loginWithPassword(email, password)
            }

            override fun error(code: Int, msg: String) {
                view.error(code, msg)
            }

            override fun onFinish() {
                view.onFinish()
            }
        })
    }

    open fun registerWithSms(phone: String, code: String, password: String, regApp: String) {
        // the user name defaults to the last six digits of the phone number
        var name = phone
        if (phone.length > 6) {
            // For example, phone "13800001234" (11 characters) gives the name "001234"; a phone of
            // six characters or fewer is used whole.
            name = phone.substring(phone.length - 6)
        }
        ApiRequests.registerBySms(phone, code, password, name, regApp, object : ApiRequests.ApiCallback<UserInfoBean> {
            override fun before() {
                // UserSession.phone is blanked as the request starts, whatever the outcome.
                UserSession.phone = ""
                view.before()
            }

            override fun success(userInfoBean: UserInfoBean) {
                loginWithPassword(phone, password)
            }

            override fun error(code: Int, msg: String) {
                view.error(code, msg)
            }

            override fun onFinish() {
                view.onFinish()
            }
        })
    }

    open fun loginWithPassword(account: String, password: String) {
        ApiRequests.loginByPassword(account, password, object : ApiRequests.ApiCallback<AuthBean> {
            override fun before() {
                view.before()
            }

            override fun success(authBean: AuthBean) {
                // If registration succeeded but this login fails, the view gets error, not
                // registerSuccess, even though the account now exists.
                view.registerSuccess()
            }

            override fun error(code: Int, msg: String) {
                view.error(code, msg)
            }

            override fun onFinish() {
                view.onFinish()
            }
        })
    }
}
