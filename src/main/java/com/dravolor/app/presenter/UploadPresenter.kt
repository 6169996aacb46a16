/*
 * Fetches, saves and uploads sport setup data and recorded values through ApiRequests, reporting
 * results to an IUploadView. Fetched setup info is handed to the view and then cached in
 * UserSession as a JSON string. Uploaded records are cleared from AppInfoStore only after a
 * successful post. Whole-object saves and before events are not reported to the view.
 */
package com.dravolor.app.presenter

import android.text.TextUtils
import com.dravolor.app.UserSession
import com.dravolor.app.store.AppInfoStore
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.ui.base.BasePresenter
import com.dravolor.app.util.GsonUtils
import com.dravolor.app.util.LogUtils
import com.dornerex.base.entity.SportInitInfo

class UploadPresenter(view: IUploadView) : BasePresenter<IUploadView>(view) {

    fun getSportInitInfo() {
        // Without a refresh token no request is sent, and the view gets the same error (code 0,
        // null message) as for a null response.
        val token = UserSession.refreshToken
        if (TextUtils.isEmpty(token)) {
            view.getSportInfoError(0, null)
            return
        }
        ApiRequests.getSportInitInfo(object : ApiRequests.ApiCallback<SportInitInfo> {
            override fun before() {

            }

            override fun success(sportInitInfo: SportInitInfo?) {
                if (sportInitInfo != null) {
                    view.getSportInfoSuccess(sportInitInfo)
                    // The view is notified before the info is serialized and cached, so it
                    // receives the object even if caching follows later.
                    UserSession.setSportInitInfo(GsonUtils.beanToString(sportInitInfo))
                }
                else {
                    view.getSportInfoError(0, null)
                }
            }

            override fun error(errorCode: Int, msg: String) {
                view.getSportInfoError(errorCode, msg)
            }

            override fun onFinish() {

            }

        })
    }

    fun uploadInitInfo(initInfo : SportInitInfo){
        // The result is only logged on success; a failed save reaches neither the view nor any
        // log.
        ApiRequests.saveSportInitInfo(initInfo, UploadInitInfoCallBack())
    }

    fun uploadInitInfoByKey(key : String, value : Any){
        ApiRequests.postRelationAttribute(key, value, object : ApiRequests.ApiCallback<String> {
            override fun before() {

            }

            override fun success(t: String?) {
                // The key is passed back so the view can tell which attribute was saved; errors
                // carry no key or message.
                view.pushInfoSuccess(key)
            }

            override fun error(errorCode: Int, msg: String?) {
                view.pushInfoErr()
            }

            override fun onFinish() {

            }

        })
    }


    fun uploadRecordData(dataMap: Map<String?, Map<Long?, Any?>?>) {
        try {
            // An empty map sends nothing and returns without calling pushRecordDataFinish.
            if (dataMap.isEmpty()){
                return
            }
            ApiRequests.postRelationTs(dataMap, object : ApiRequests.ApiCallback<String> {
                override fun before() {

                }

                // Only a sent upload clears the stored records; a failed one keeps them.
                override fun success(info: String?) {
                    AppInfoStore.getInstance().clearRecords()
                }

                override fun error(code: Int, msg: String) {
                }

                override fun onFinish() {
                    // Called whether the post succeeded or failed, so the view learns the upload
                    // ended either way.
                    view.pushRecordDataFinish()
                }

            })
        } catch (e: Exception) {
            // Exceptions thrown while building or starting the request are printed and swallowed;
            // the view is not told.
            e.printStackTrace()
        }
    }

    /**
     * Static nested callback with no access to the view; it only logs on success.
     */
    private class UploadInitInfoCallBack : ApiRequests.ApiCallback<String>{
        override fun before() {

        }

        override fun success(s: String) {
            LogUtils.logBlueTooth("初始化信息同步成功")
        }

        override fun error(errorCode: Int, msg: String) {

        }

        override fun onFinish() {

        }
    }
}
