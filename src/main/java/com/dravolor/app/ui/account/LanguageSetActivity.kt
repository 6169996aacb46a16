/*
 * Lets the user choose the app language from three options and marks the one currently saved. A
 * tap saves the choice through MultiLanguageUtils. It then restarts the app at the home screen on
 * a fresh task and closes this screen.
 */
package com.dravolor.app.ui.account

import android.content.Intent
import android.widget.TextView
import com.dravolor.app.R
import com.dravolor.app.databinding.ActivityLanguageSettingBinding
import com.dravolor.app.ui.WatchHomeActivity
import com.dravolor.app.ui.base.BaseTitleActivity
import com.dravolor.app.util.MultiLanguageUtils

/**
 * Picks the app's language: the system's, Chinese or English. The choice is saved and the home
 * screen reopens in it.
 */
class LanguageSetActivity : BaseTitleActivity<ActivityLanguageSettingBinding>() {
    override fun getLayoutId() = R.layout.activity_language_setting

    override fun init() {
        setTitle(getString(R.string.language))
        // Pairs each option view with the value that setLanguage stores and getLanguage returns.
        val options = mapOf<TextView, String>(binding.tvFollowSystem to "", binding.tvChinese to "zh", binding.tvEnglish to "en")
        val current = MultiLanguageUtils.getLanguage()
        options.forEach { (view, language) ->
            view.isSelected = language == current
            view.setOnClickListener {
                MultiLanguageUtils.setLanguage(this, language)
                // CLEAR_TASK with NEW_TASK empties the back stack, so no screen created before the
                // change survives underneath the home screen.
                startActivity(Intent(this, WatchHomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
    }
}
