package com.dravolor.app.entity

import com.dornerex.base.entity.BasicInfo

/**
 * The paired watch as the session keeps it.
 */
class DeviceBean(var address: String, var name: String?) {
    var isBtConnect = false
    var deviceBasicInfo: BasicInfo? = null
}
