package com.dravolor.app.ui.base

/**
 * Base of the presenters: holds the screen it reports to, which must not be null.
 */
open class BasePresenter<V>(view: V?) {
    val view: V = view!!
}
