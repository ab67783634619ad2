/*
 * Shows a web page whose URL arrives in the launching intent, with an up button and a fixed title
 * in the action bar.
 */
package com.ixrovio.library.activities

import android.os.Bundle
import android.webkit.WebView
import com.ixrovio.library.R
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.helpers.IntentHelper

class UrlWebViewActivity : UniverseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_url_web_view)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setDisplayShowTitleEnabled(true)
        setTitle(R.string.universe_title)

        // The URL is read from the EXTRA_ID string extra.
        val extra = intent.getStringExtra(IntentHelper.EXTRA_ID)

        // Without the extra the web view stays blank.
        if (extra != null) {
            logDebug { "Opening: $extra" }
            val webView = findViewById<WebView>(R.id.web_view)
            webView.loadUrl(extra)
        }
    }
}
