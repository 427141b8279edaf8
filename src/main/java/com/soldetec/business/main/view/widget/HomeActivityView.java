/*
 * Home-tab web page built on BaseH5View, with separate URLs for logged-in and logged-out users.
 * The first onPageShow loads the URL; later shows resume the WebView and notify the page, and
 * onPageHide pauses it. Each load appends a timeToken that stays the same for about an hour across
 * loads. App events arriving through update either reload the page or flag a pending refresh.
 */
package com.soldetec.business.main.view.widget;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.soldetec.business.app.event.AppEvent;
import com.soldetec.business.app.lifecycle.ActivityTracker;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.main.bean.HomeChannelInfo;
import com.soldetec.business.nativeh5.util.H5Utils;
import com.soldetec.business.nativeh5.view.widget.BaseH5View;
import com.soldetec.business.nativeh5.view.widget.H5WebView;
import com.soldetec.lib.common.util.NetworkUtil;
import com.soldetec.lib.common.utils.ScreenUtils;
import com.soldetec.wanduoduo.R;

import java.util.Observable;

/**
 * 首页活动网页视图
 *
 */
public class HomeActivityView extends BaseH5View {

    /**
     * True until loadHomeUrl first runs; decides whether onPageShow loads the page or only resumes
     * it.
     */
    private boolean firstLoad = true;

    private String loginOnUrl;
    private String loginOffUrl;
    private boolean pageShown;

    public HomeActivityView(Context context) {
        super(context);
    }

    public static HomeActivityView createFromChannel(Context context, HomeChannelInfo channelInfo) {
        HomeActivityView h5View = new HomeActivityView(context);
        h5View.loginOnUrl = channelInfo.getLogin_on_url();
        h5View.loginOffUrl = channelInfo.getLogin_off_url();
        h5View.setup();
        return h5View;
    }

    /**
     * Both login states get the same URL, so this page does not change when the user logs in or
     * out.
     */
    public static HomeActivityView createFromUrl(Context context, String url, boolean toShowNavBar) {
        HomeActivityView h5View = new HomeActivityView(context);
        h5View.loginOnUrl = url;
        h5View.loginOffUrl = url;
        h5View.showNavBar = toShowNavBar;
        h5View.setup();
        return h5View;
    }

    @Override
    protected void initLayout() {
        setupStatusBar();
    }

    public void onPageShow(boolean refresh) {
        super.resumeView();
        pageShown = true;
        checkState();
        if (firstLoad) {
            loadHomeUrl();
        } else {
            webView.onResume();
            webView.notifyShow(refresh);
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        if (pageShown) {
            webView.notifyHide();
            webView.onPause();
        }
    }


    private void setupStatusBar() {
        // From API 19 the bar view is padded by the status bar height; the title bar is hidden on
        // every version.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarView.setBackgroundResource(R.color.commontitle_statusbar_color);
            statusBarView.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        } else {
            // 无沉浸式，采用传统逻辑
            statusBarView.setPadding(0, 0, 0, 0);
        }
        titleBar.setVisibility(GONE);
    }


    private void loadHomeUrl() {
        firstLoad = false;
        if (NetworkUtil.isNetworkAvailable(context)) {
            // 添加时间
            String url;
            if (UserSession.isLoggedIn()) {
                url = loginOnUrl;
            } else {
                url = loginOffUrl;
            }
            // The stored token is reused while it lies within an hour of now. For example, stored
            // at T, a load at T + 2,400,000 ms keeps T, while a load at T + 3,900,000 ms stores
            // and sends the new time. Math.abs also replaces a token more than an hour in the
            // future.
            long homeTimeSign = PrefsStore.getLong("home_huodong_expire_time_key", 0L);
            // 判断时间戳&本地时间的差值大于1小时，就是用本地时间再做1小时有效期
            if (Math.abs(System.currentTimeMillis() - homeTimeSign) > 3600000L) {
                homeTimeSign = System.currentTimeMillis();
                PrefsStore.putLong("home_huodong_expire_time_key", homeTimeSign);
            }
            url = H5Utils.appendParam(url, "timeToken", String.valueOf(homeTimeSign));
            // 页面尚无内容时显示加载状态
            if (webView.getContentHeight() == 0) {
                stateView.showLoading();
            }
            webView.loadUrl(url);

            recordUrl(url);
        } else {
            // 无网络且页面尚无内容时显示提示
            if (webView.getContentHeight() == 0) {
                stateView.showNoNetwork();
            }
        }
    }

    @Override
    protected H5WebView createWebView() {
        H5WebView h5WebView = new H5WebView(context);
        // LOAD_DEFAULT uses cached resources while they are valid and goes to the network
        // otherwise.
        h5WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        return h5WebView;
    }

    @Override
    protected void reloadUrl() {
        loadHomeUrl();
    }

    @Override
    public void update(Observable observable, Object obj) {
        if (obj instanceof AppEvent) {
            int eventType = ((AppEvent) obj).getType();
            // Only event 13 consults ActivityTracker; the other listed types reload straight away
            // through refresh and keep the existing web data.
            if (eventType == 13) {
                if (ActivityTracker.isAppForeground(context)) {
                    // 在前台时只做标记
                    pendingRefresh = true;
                } else {
                    // 清除网页数据后重新加载
                    H5Utils.clearWebData(context, webView);
                    reloadUrl();
                }
            } else if (eventType == 2 || eventType == 3 || eventType == 5 || eventType == 11
                    || eventType == 10 || eventType == 6) {
                refresh();
            }
        }
    }

    /**
     * Reloads through loadHomeUrl, which picks the URL by the current login state and reuses the
     * hour-long token.
     */
    public void refresh() {
        loadHomeUrl();
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected boolean isProgressVisible() {
        return false;
    }

}
