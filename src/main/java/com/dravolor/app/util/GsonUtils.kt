/*
 * Turns any object into JSON through one shared Gson instance.
 */
package com.dravolor.app.util

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun beanToString(bean: Any?): String = gson.toJson(bean)
}
