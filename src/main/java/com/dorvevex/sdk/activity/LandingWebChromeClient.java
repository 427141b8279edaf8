/*
 * Relays the WebView's load progress, a value from 0 to 100, straight to the landing activity's
 * progress bar.
 */
package com.dorvevex.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Feeds the page's load progress to the progress bar. */
class LandingWebChromeClient extends WebChromeClient {
    private final XMLandingActivity activity;

    LandingWebChromeClient(XMLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar may be missing, so a null bar is skipped rather than dereferenced.
        if (activity.progressBar != null) activity.progressBar.setProgress(newProgress);
    }
}
