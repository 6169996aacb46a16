package com.dravolor.app.ui.account

import com.dravolor.app.ui.base.IBaseView

interface ILoginView : IBaseView {
    /** Signed in and the profile fetched. */
    fun success()
}
