// Interim (owner: misc) - delete when nativeh5/view/widget/BaseH5View lands.
package com.soldetec.business.nativeh5.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.app.event.EventCounter;

import java.util.Observable;
import java.util.Observer;

public class BaseH5View extends LinearLayout implements Observer {
    protected Context context;
    protected boolean showNavBar;
    protected boolean pendingRefresh;
    protected H5WebView webView;
    protected View statusBarView;
    protected View titleBar;
    protected StateView stateView;
    private String url;

    public BaseH5View(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setup() {
        statusBarView = new View(context);
        titleBar = new View(context);
        stateView = new StateView(context);
        webView = createWebView();
        addView(statusBarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        initLayout();
        EventCounter.getInstance().addObserver(this);
    }

    protected void initLayout() {
    }

    protected H5WebView createWebView() {
        return new H5WebView(context);
    }

    protected void reloadUrl() {
    }

    protected void resumeView() {
        if (pendingRefresh) {
            pendingRefresh = false;
            reloadUrl();
        }
    }

    protected void checkState() {
    }

    protected void recordUrl(String url) {
        this.url = url;
    }

    protected boolean isTitleVisible() {
        return showNavBar;
    }

    protected boolean isProgressVisible() {
        return true;
    }

    public void onPageHide() {
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    public static class StateView extends TextView {
        public StateView(Context context) {
            super(context);
            setVisibility(GONE);
        }

        public void showLoading() {
            setText("加载中…");
            setVisibility(VISIBLE);
        }

        public void showNoNetwork() {
            setText("网络不可用");
            setVisibility(VISIBLE);
        }
    }
}
