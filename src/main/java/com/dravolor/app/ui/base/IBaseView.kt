package com.dravolor.app.ui.base

/**
 * What a screen shows around a request: its start, an error code with its message, its end.
 */
interface IBaseView {
    fun before()
    fun error(code: Int, msg: String?)
    fun onFinish()
}
