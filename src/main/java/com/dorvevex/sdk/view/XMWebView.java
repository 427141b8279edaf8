/*
 * WebView subclass whose init turns on JavaScript; pages loaded before init is called run without
 * it.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class XMWebView extends WebView {
    public XMWebView(Context context) {
        super(context);
    }

    public void init() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
    }
}
