/*
 * Shows the landing activity's progress bar when a page starts loading and hides it when the page
 * finishes. While the page loads, LandingWebChromeClient fills in the bar's value.
 */
package com.dorvevex.sdk.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the progress bar while a page loads. */
class LandingWebViewClient extends WebViewClient {
    private final XMLandingActivity activity;

    LandingWebViewClient(XMLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A null bar is skipped here, as it is in the chrome client.
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bar is set to GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
    }
}
