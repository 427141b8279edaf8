// Interim (owner: misc) - delete when nativeh5/util/H5Utils lands.
package com.soldetec.business.nativeh5.util

import android.content.Context
import android.net.Uri
import com.soldetec.business.nativeh5.view.widget.H5WebView

object H5Utils {
    @JvmStatic
    fun appendParam(url: String?, key: String, value: String): String =
        Uri.parse(url ?: "").buildUpon().appendQueryParameter(key, value).build().toString()

    @JvmStatic
    fun clearWebData(context: Context, webView: H5WebView?) {
        webView?.clearCache(true)
    }
}
