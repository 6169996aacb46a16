/*
 * Drives the login screen: each login request, by password or by SMS code, forwards its start,
 * error and finish events to the view, and on success starts a second request for the current
 * user. The view is told of success only after that user request succeeds, so a login is reported
 * complete once both calls have succeeded.
 */
package com.dravolor.app.presenter

import com.dravolor.app.entity.AuthBean
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.ui.account.ILoginView
import com.dravolor.app.ui.base.BasePresenter

class LoginPresenter(view: ILoginView) : BasePresenter<ILoginView>(view) {
    open fun loginWithAccount(email: String, password: String) {
        ApiRequests.loginByPassword(email, password, object : ApiRequests.ApiCallback<AuthBean> {
            override fun before() {
                view.before()
            }

            // The returned AuthBean is not read here; its arrival only triggers the user-info
            // request, whose errors reach the view through the same error method.
            override fun success(authBean: AuthBean) {
                getUserInfo()
            }

            override fun error(code: Int, msg: String) {
                view.error(code, msg)
            }

            override fun onFinish() {
                view.onFinish()
            }
        })
    }

    open fun loginWithSms(phone: String, code: String) {
        ApiRequests.loginBySms(phone, code, object : ApiRequests.ApiCallback<AuthBean> {
            override fun before() {
                view.before()
            }

            // Same chaining as the password login: an accepted SMS code leads to the user-info
            // request rather than straight to view success.
            override fun success(authBean: AuthBean) {
                getUserInfo()
            }

            override fun error(code: Int, msg: String) {
                view.error(code, msg)
            }

            override fun onFinish() {
                view.onFinish()
            }
        })
    }

    /**
     * Only a success or an error reaches the view; this request's before and finish events are
     * not passed on to it.
     */
    fun getUserInfo() {
        ApiRequests.getCurrentUser(object : ApiRequests.ApiCallback<UserInfoBean?> {
            override fun before() {
            }

            // The user info may be null and is not inspected, so any successful response, even an
            // empty one, counts as a completed login.
            override fun success(userInfoBean: UserInfoBean?) {
                view.success()
            }

            override fun error(code: Int, msg: String) {
                view.error(code, msg)
            }

            override fun onFinish() {
            }
        })
    }
}
