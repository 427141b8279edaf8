/*
 * Turns a WebView download request into an ACTION_VIEW intent for the URL, so another app handles
 * it and the page itself downloads nothing.
 */
package com.dorvevex.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** A download link on the landing page is handed to the system. */
class LandingDownloadListener implements DownloadListener {
    private final XMLandingActivity activity;

    LandingDownloadListener(XMLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // When no installed app can open the URL, startActivity throws; the catch swallows
            // this, so the tap simply does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
