/*
 * Hosts the idiom game in an H5Webview rather than a pager and overrides TabItem's hooks to drive
 * it: resume and pause the web view, and run the page's appear, disappear and coin refresh
 * scripts.
 */
package com.soldetec.business.main.view.tab;

import com.soldetec.business.AppConstants;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.nativeh5.dsbridge.api.IdiomJsApi;
import com.soldetec.business.web.H5Webview;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;

/** The Java main screen's idiom tab: the idiom game page, told when coins change or its timer stops. */
public class IdiomTab extends TabItem {
    private final H5Webview webView;

    public IdiomTab(BaseActivity activity) {
        super(activity, null);
        // Added as the tab's only child, since no pager is passed to TabItem.
        webView = H5Webview.create(activity, AppConstants.IDIOM_URL);
        addView(webView);
    }

    @Override
    public void setActive(boolean selected) {
        // Choosing the tab and the screen coming back both resume the view and call viewDidAppear.
        webView.onResume();
        webView.evaluateJs("javascript:viewDidAppear()");
    }

    @Override
    public void setPaused(boolean paused) {
        webView.onPause();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    /** The coins changed: the page reads them again. */
    public void updateCoin(float coin, String oldCoin, String pigCoin) {
        webView.evaluateJs(IdiomJsApi.H5_REFRESH_COINS);
    }

    public void stop() {
        // Runs only the page script; the web view is not paused here.
        webView.evaluateJs("javascript:viewDidDisAppear()");
    }

    /** The page shows no embedded ad material of its own, so the material is not kept. */
    public void setEmbeddedMaterial(IEmbeddedMaterial material) {
    }
}
