package com.dravolor.app.util

/**
 * The app's log calls; they go to the watch SDK's log tags.
 */
object LogUtils {
    @JvmStatic
    fun logBlueTooth(message: String?) = com.dornerex.base.utils.LogUtils.logBlueTooth(message)

    @JvmStatic
    fun logBle(message: String?) = com.dornerex.base.utils.LogUtils.logBle(message)
}
