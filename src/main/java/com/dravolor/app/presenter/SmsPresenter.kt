/*
 * Sends an SMS-code request straight through with the caller's own callback, so the view held here
 * receives none of its events.
 */
package com.dravolor.app.presenter

import com.dravolor.app.api.ApiRequests
import com.dravolor.app.ui.base.BasePresenter
import com.dravolor.app.ui.base.IBaseView

class SmsPresenter(view: IBaseView?) : BasePresenter<IBaseView>(view) {
    open fun getSmsCode(phone: String, action: String, callBack: ApiRequests.ApiCallback<String>) {
        ApiRequests.sendSms(phone, action, callBack)
    }
}
