/*
 * Shows an ad's landing page in a WebView under a title bar. A caller stores the ad with
 * setPendingAd before starting the activity. onCreate then takes the ad, clears the static slot,
 * builds the WebView and loads the landing URL if the network is available. For XMAd ads it also
 * drives a LandingPresenter through create, stop and destroy callbacks. Back presses step through
 * the WebView history before closing the page, and onDestroy destroys the WebView.
 */
package com.dorvevex.sdk.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevex.sdk.ui.WebPresenter;
import com.dorvevex.sdk.view.XMWebView;
import com.dorvevex.sdk.web.LandingPresenter;
import com.dorvevex.sdk.web.UserAgentHelper;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.hezan.R;
import com.xyz.sdk.e.utils.INetworkUtils;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.e.utils.IToastUtils;
import com.xyz.sdk.e.utils.IUtils;

public class XMLandingActivity extends Activity {

    private LinearLayout webContainer;
    private XMWebView webView;
    /**
     * Taken from pendingAd in onCreate; it stays null if the activity finishes early because no ad
     * was pending.
     */
    com.dorvevex.sdk.core.BaseAd ad;
    /**
     * Created only for XMAd ads, and its null check gates the stop and destroy callbacks.
     */
    private LandingPresenter landingPresenter;
    private TextView titleView;

    private ImageView backIcon;

    ProgressBar progressBar;

    private INetworkUtils networkUtils = CM.use(INetworkUtils.class);
    private IToastUtils  toastUtils    = CM.use(IToastUtils.class);

    /**
     * Shows the string resource as a short toast; it is used when there is no network, and in that
     * case the page is never loaded.
     */
    private void showLoadError(int resId) {
        String message = getString(resId);
        toastUtils.showToast(this,message,Toast.LENGTH_SHORT);
    }

    private WebViewClient webViewClient = new LandingWebViewClient(this);

    private WebChromeClient webChromeClient = new LandingWebChromeClient(this);

    /* 用来临时保存即将展示的广告，需要在展示前初始化. */
    private static com.dorvevex.sdk.core.BaseAd pendingAd;

    public static void setPendingAd(com.dorvevex.sdk.core.BaseAd ad) {
        pendingAd = ad;
    }

    /* 用来临时保存即将展示的presenter，需要在展示前初始化. */
    static WebPresenter pendingPresenter;
    public static void setPendingPresenter(WebPresenter presenter) {
        pendingPresenter = presenter;
    }

    /**
     * Must run after setContentView, since every view is looked up from the landing layout.
     * webContainer must be found before initWebView, which adds the WebView to it.
     */
    private void initViews() {
        initBackButton();
        titleView = findViewById(R.id.tv_title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.xm_title_bar).setElevation(5);
        }

        webContainer = findViewById(R.id.xm_web_container);
        progressBar = findViewById(R.id.xm_progress_bar);
        initWebView();

        // 检查网络
        if (networkUtils.available(getApplicationContext())) {
            // The layout's title text is replaced only when the ad has a non-empty title.
            webView.loadUrl(ad.getLandingUrl());
            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleView.setText(ad.getTitle());
            }
        } else {
            showLoadError(R.string.xm_feed_load_network_error_not_available);
        }
    }

    private void initWebView() {
        // The WebView is created in code and added to the container rather than declared in the
        // layout.
        webView = new XMWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.init();

        // LOAD_NO_CACHE fetches the page from the network each time, and wide viewport plus
        // overview mode fit the page to the screen width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        webView.setDownloadListener(new LandingDownloadListener(this));

        webContainer.addView(webView);

        // The user agent is rewritten only for XMAd ads whose own user agent is non-empty. The new
        // value is built from the WebView's default string, not from the ad's value.
        if (ad instanceof com.dorvevex.sdk.core.XMAd) {
            String userAgent = ((com.dorvevex.sdk.core.XMAd) ad).getUserAgent();
            if (!CM.use(IStringUtils.class).isEmpty(userAgent)) {
                userAgent = UserAgentHelper.build(webView.getSettings().getUserAgentString());
                webView.getSettings().setUserAgentString(userAgent);
            }
        }
    }

    private void initBackButton() {
        backIcon = findViewById(R.id.xm_title_bar_back_icon);
        backIcon.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Subclasses can return true so that onCreate lets the page show over the lock screen and turn
     * the screen on.
     */
    protected boolean isFullscreen() {
        return false;
    }

    /**
     * Loading about:blank before destroy stops the current page. Exceptions are swallowed, and the
     * field is nulled after a successful destroy so later calls skip it.
     */
    public void releaseWebView() {
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the status bar is drawn opaque in the SDK's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(CM.use(IUtils.class).getColor(this, R.color.xm_feed_statusbar_color));
        }

        if (isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
        }

        // With no pending ad, no layout is set and no views are created: the activity closes.
        if (pendingAd == null) {
            finish();
            return;
        }

        setContentView(R.layout.xm_activity_landing);

        // Clearing the static slot right away means a recreated activity finds it null and closes.
        ad = pendingAd;
        pendingAd = null;

        initViews();

        // The presenter is created after initViews, so the page load has already started when
        // onPageCreate runs.
        if (ad instanceof com.dorvevex.sdk.core.XMAd) {
            landingPresenter = new LandingPresenter((com.dorvevex.sdk.core.XMAd) ad);
            landingPresenter.onPageCreate(this,(com.dorvevex.sdk.core.XMAd) ad);
        }
    }

    @Override
    protected void onDestroy() {
        if (landingPresenter != null) {
            // The cast holds because landingPresenter is only created for XMAd ads.
            landingPresenter.onPageDestroy(this, (com.dorvevex.sdk.core.XMAd) ad);
        }

        releaseWebView();

        // Drops any ad stored after this page was created, so a later launch does not pick it up.
        pendingAd = null;

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (landingPresenter != null) {
            landingPresenter.onPageStop(this, (com.dorvevex.sdk.core.XMAd) ad);
        }
        super.onStop();
    }
}
