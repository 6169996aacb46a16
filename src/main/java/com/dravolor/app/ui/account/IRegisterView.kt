package com.dravolor.app.ui.account

import com.dravolor.app.ui.base.IBaseView

interface IRegisterView : IBaseView {
    /** Registered and signed in. */
    fun registerSuccess()
}
