/*
 * Callbacks an implementing view receives when sport-info loading and record pushes succeed, fail
 * or finish.
 */
package com.dravolor.app.presenter

import com.dornerex.base.entity.SportInitInfo

interface IUploadView {
    fun getSportInfoSuccess(info: SportInitInfo)
    fun getSportInfoError(code: Int, msg: String?)
    fun pushInfoSuccess(key: String)
    fun pushInfoErr()
    fun pushRecordDataFinish()
}
