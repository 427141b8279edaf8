/*
 * Static helpers for the web pages. One rewrites a URL's query so that a parameter holds a single
 * given value, and the other wipes what web views have stored.
 */
package com.soldetec.business.nativeh5.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

/** URL and web data helpers of the H5 pages. */
public final class H5Utils {
    private H5Utils() {
    }

    /** The url with {@code key=value} added to its query (replacing a value the url had). */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // The query is rebuilt from nothing, so every earlier value of key is dropped while the
        // other parameters keep their order and repeats. For example, appendParam("a?x=1&k=2&k=3",
        // "k", "9") gives "a?x=1&k=9".
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build().toString();
    }

    /** Clears the web view's cache and history and the pages' stored data and cookies. */
    public static void clearWebData(Context context, WebView webView) {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        // Web storage and cookies are process-wide singletons, so clearing them affects every web
        // view, not only the one passed in.
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
    }
}
