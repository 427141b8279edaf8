/*
 * Builds a web page screen from one layout: a title bar, a progress bar, and a container that
 * holds the web view with an H5StateView stacked above it. The web view's page events drive the
 * state view, the progress and the title. The last URL given to loadUrl is kept so that retry and
 * checkState can load it again. The host must call setup once before any other use, and destroy at
 * the end so the event observer is removed.
 */
package com.soldetec.business.nativeh5.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.soldetec.business.app.event.EventCounter;
import com.soldetec.business.nativeh5.util.H5Utils;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.wanduoduo.R;

import java.util.Observable;
import java.util.Observer;

/**
 * A web page view: status bar space, title bar, progress bar, the web view and its loading/no-network
 * state. Subclasses pick the web view and the URL; app events (EventCounter) reach {@link #update}.
 */
public abstract class BaseH5View extends FrameLayout implements Observer {
    protected Context context;
    /**
     * Read only in setup, so a subclass must change it before setup runs for the title bar to
     * follow it.
     */
    protected boolean showNavBar = true;
    /**
     * Consumed by checkState, which clears the web data and reloads once when this is true.
     */
    protected boolean pendingRefresh;
    protected H5WebView webView;
    protected View statusBarView;
    protected TitleBar titleBar;
    protected CustomProgressBar progressBar;
    protected H5StateView stateView;
    protected String currentUrl;

    public BaseH5View(Context context) {
        super(context);
        this.context = context;
    }

    /** Builds the views; call once, after the subclass's fields are set. */
    public void setup() {
        LayoutInflater.from(context).inflate(R.layout.view_base_h5, this, true);
        statusBarView = findViewById(R.id.h5_status_bar);
        titleBar = findViewById(R.id.h5_title_bar);
        progressBar = findViewById(R.id.h5_progress);
        // The title bar shows only when both the hook and showNavBar allow it; if either is false
        // it is hidden.
        titleBar.setVisibility(isTitleVisible() && showNavBar ? VISIBLE : GONE);
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                // webView is assigned further down in setup, but a click can only come after setup
                // returns, so it is set by then. With no history left, an Activity context is
                // finished.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        progressBar.setVisibility(isProgressVisible() ? VISIBLE : GONE);
        // Created through the overridable hook, so a subclass can supply its own H5WebView. It is
        // added before stateView, so stateView draws on top of it.
        webView = createWebView();
        FrameLayout container = findViewById(R.id.h5_web_container);
        container.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView = new H5StateView(context);
        stateView.setRetry(new Runnable() {
            @Override
            public void run() {
                reloadUrl();
            }
        });
        container.addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setPageListener(new H5WebView.PageListener() {
            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onPageFinished(String url, boolean failed) {
                // failed is true when the main document had a load error, which shows the
                // no-network state. The progress bar is hidden in either case.
                if (failed) {
                    stateView.showNoNetwork();
                } else {
                    stateView.hide();
                }
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onTitle(String title) {
                titleBar.setTitleText(title);
            }
        });
        initLayout();
        EventCounter.getInstance().addObserver(this);
    }

    protected abstract void initLayout();

    protected H5WebView createWebView() {
        return new H5WebView(context);
    }

    public void loadUrl(String url) {
        // The loading cover is shown before the load starts. It stays until onPageFinished hides
        // it or swaps it for the no-network state.
        stateView.showLoading();
        webView.loadUrl(url);
        recordUrl(url);
    }

    protected void reloadUrl() {
        // Nothing happens until loadUrl has been called at least once.
        if (currentUrl != null) {
            loadUrl(currentUrl);
        }
    }

    protected void recordUrl(String url) {
        currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public H5WebView getWebView() {
        return webView;
    }

    protected boolean isTitleVisible() {
        return true;
    }

    protected boolean isProgressVisible() {
        return true;
    }

    public void resumeView() {
    }

    /** A refresh asked for while the page was in the foreground is done when it shows again. */
    public void checkState() {
        if (pendingRefresh) {
            pendingRefresh = false;
            H5Utils.clearWebData(context, webView);
            reloadUrl();
        }
    }

    public void onPageHide() {
    }

    public void destroy() {
        EventCounter.getInstance().deleteObserver(this);
        webView.destroy();
    }

    @Override
    public void update(Observable observable, Object obj) {
    }
}
