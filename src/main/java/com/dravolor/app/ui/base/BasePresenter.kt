package com.dravolor.app.ui.base

/**
 * Base of the presenters: holds the screen it reports to. A presenter whose caller takes the
 * answers itself (SmsPresenter) may be made without one.
 */
@Suppress("UNCHECKED_CAST")
open class BasePresenter<V>(view: V?) {
    val view: V = view as V
}
