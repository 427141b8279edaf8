/*
 * Measures how long a landing page stays open. onPageCreate stamps the wall-clock start, and both
 * stop and destroy store the time elapsed since then in stayMs.
 */
package com.dorvevex.sdk.web;

import android.app.Activity;

import com.dorvevex.sdk.core.XMAd;

/** Follows the landing page's life: created, stopped, destroyed. */
public class LandingPresenter {
    private final XMAd ad;
    private long createdAt;
    private long stayMs;

    public LandingPresenter(XMAd ad) {
        this.ad = ad;
    }

    public void onPageCreate(Activity activity, XMAd ad) {
        createdAt = System.currentTimeMillis();
    }

    public void onPageStop(Activity activity, XMAd ad) {
        // Stop and destroy both measure from creation, so the later call wins. For example,
        // created at 1000, stopped at 4000 and destroyed at 9000 gives 8000.
        stayMs = System.currentTimeMillis() - createdAt;
    }

    public void onPageDestroy(Activity activity, XMAd ad) {
        stayMs = System.currentTimeMillis() - createdAt;
    }

    public long getStayMs() {
        return stayMs;
    }
}
