/*
 * A WebView built through create, which turns JavaScript on, keeps navigation inside the view with
 * a default WebViewClient and then loads the address. This order means the first page already runs
 * scripts.
 */
package com.soldetec.business.web

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/** A plain page view for the stand-alone H5 screens: loads its address with JavaScript on. */
class H5Webview(context: Context) : WebView(context) {

    /** Runs a `javascript:` snippet in the page. */
    fun evaluateJs(js: String) {
        // Strips a leading javascript: so both link-style and bare scripts run; the script's
        // result is not returned.
        evaluateJavascript(js.removePrefix("javascript:"), null)
    }

    companion object {
        @SuppressLint("SetJavaScriptEnabled")
        @JvmStatic
        fun create(context: Context, url: String): H5Webview = H5Webview(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }
}
