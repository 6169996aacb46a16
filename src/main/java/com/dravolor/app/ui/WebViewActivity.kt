/*
 * Shows a web page under the title bar. launch puts a title, an address and an integer type into
 * the intent and slides the new screen in from the right. init reads the title and address back,
 * sets the heading and loads the page with JavaScript turned on.
 */
package com.dravolor.app.ui

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import com.dravolor.app.R
import com.dravolor.app.ui.base.BaseTitleActivity

/**
 * Shows one of the vendor's web pages under the title bar; type tells which page it is.
 */
class WebViewActivity : BaseTitleActivity<ViewDataBinding>() {
    override fun getLayoutId() = R.layout.activity_web_view

    override fun init() {
        setTitle(intent.getStringExtra(EXTRA_TITLE))
        val webView = ActivityCompat.requireViewById<WebView>(this, R.id.web_view)
        // Without this, pages that build their content with scripts would show little or nothing.
        webView.settings.javaScriptEnabled = true
        // Any WebViewClient keeps link clicks inside this WebView instead of handing them to an
        // outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
        const val EXTRA_TYPE = "type"

        @JvmStatic
        fun launch(activity: Activity, title: String, url: String, type: Int) {
            activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url).putExtra(EXTRA_TYPE, type))
            // The slide animation applies to the screen just started, so this call must come after
            // startActivity.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }
}
