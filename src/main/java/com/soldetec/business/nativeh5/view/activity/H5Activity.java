/*
 * Shows one web page full-screen in a PageView, a BaseH5View that adds no layout of its own, and
 * ties the web view to the activity's life cycle. Resume and pause forward to the web view and
 * tell the page it was shown or hidden. Back first walks the page's history, and destroy releases
 * the view.
 */
package com.soldetec.business.nativeh5.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.nativeh5.view.widget.BaseH5View;

/** The web screen: one H5 page (intent extra "url") with a title bar. */
public class H5Activity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    private PageView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageView = new PageView(this);
        // setup must run before loadUrl, because setup creates the web view and the state view
        // that loadUrl uses.
        pageView.setup();
        setContentView(pageView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            pageView.loadUrl(url);
        }
    }

    public BaseH5View getPageView() {
        return pageView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageView.getWebView().onResume();
        // With false, showing the screen again only signals the page and does not ask for the coin
        // refresh.
        pageView.getWebView().notifyShow(false);
    }

    @Override
    protected void onPause() {
        pageView.getWebView().notifyHide();
        pageView.getWebView().onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (pageView.getWebView().canGoBack()) {
            pageView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        pageView.destroy();
        super.onDestroy();
    }

    static class PageView extends BaseH5View {
        PageView(Context context) {
            super(context);
        }

        @Override
        protected void initLayout() {
        }
    }
}
