/*
 * Shows the app's about screen: the title, the installed version name, and three rows that each
 * open a web page in WebViewActivity with a localized title, a fixed address and a distinct
 * integer code.
 */
package com.dravolor.app.ui.about

import app.common.base.util.VersionUtil

import com.dravolor.app.R
import com.dravolor.app.databinding.ActivityAboutAppBinding
import com.dravolor.app.ui.WebViewActivity
import com.dravolor.app.ui.base.BaseTitleActivity

class AboutAppActivity : BaseTitleActivity<ActivityAboutAppBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_app
    }

    override fun init() {
        binding?.run {
            tvTitle.text = getString(R.string.about)
            tvAppVersion.text = VersionUtil.getVersionName(this@AboutAppActivity)
            layoutPrivacy.setOnClickListener {
                // The last argument is 1, 2 or 3 for the three rows and is passed through
                // unchanged; what it selects is decided inside WebViewActivity.
                WebViewActivity.launch(this@AboutAppActivity,getString(R.string.privacy_protocol), "https://vendor.example/privacy-policy?theme_color=dark",1)
            }

            layoutService.setOnClickListener {
                WebViewActivity.launch(this@AboutAppActivity, getString(R.string.service_protocol), "https://vendor.example/user-terms?theme_color=dark", 2)
            }

            layoutDelete.setOnClickListener {
                WebViewActivity.launch(this@AboutAppActivity, getString(R.string.delete_account), "https://vendor.example/account-delete-v2?theme_color=dark", 3)
            }
        }


    }


}
