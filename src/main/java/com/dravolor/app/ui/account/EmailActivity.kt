/*
 * Shows the signed-in user's email from UserSession inside a formatted tip, and opens
 * EmailModifyActivity when the modify text is tapped.
 */
package com.dravolor.app.ui.account

import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.databinding.ActivityEmailBinding
import com.dravolor.app.ui.base.BaseTitleActivity

class EmailActivity : BaseTitleActivity<ActivityEmailBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_email
    }

    override fun init() {
        setTitle(getString(R.string.email))
        binding.tvModifyEmail.setOnClickListener {
            toActivity(
                this,
                EmailModifyActivity::class.java
            )
        }
    }

    /**
     * The text is refilled on every resume, not only in init, so it shows the current UserSession
     * value when the user returns from another screen.
     */
    override fun onResume() {
        super.onResume()
        binding.tvEmail.text =
            String.format(getString(R.string.email_tip), UserSession.email)
    }
}
