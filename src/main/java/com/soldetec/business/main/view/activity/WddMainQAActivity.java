/*
 * Shows a question-and-answer H5 page in a WebView under a title bar. After the first resume, it
 * reports page visibility to the page's JavaScript as the activity resumes and pauses. It also
 * tells the page to refresh coins whenever CoinEventManager reports a change. The coin listener is
 * added in initViews and removed in onDestroy.
 */
package com.soldetec.business.main.view.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.soldetec.business.AppConstants;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.common.coin.CoinEventManager;
import com.soldetec.business.web.H5Webview;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.wanduoduo.R;

public class WddMainQAActivity extends BaseActivity implements CoinEventManager.CoinListener {

    private FrameLayout frameLayout;
    private H5Webview webView;
    /**
     * True until the first onResume, which skips viewDidAppear and clears the flag.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager_common);
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setTitleText("答题");

        frameLayout = findViewById(R.id.fl_container);
        webView = H5Webview.create(this, AppConstants.QA_URL);
        frameLayout.addView(webView);
        CoinEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (!isFirst) {
            webView.evaluateJs("javascript:viewDidAppear()");
        } else {
            isFirst = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After any resume this is false, so the guard only skips pausing the WebView if onPause
        // runs before the first onResume.
        if (!isFirst) {
            webView.onPause();
            webView.evaluateJs("javascript:viewDidDisAppear()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only if the activity was resumed at least once.
        if (!isFirst) {
            webView.destroy();
        }
        CoinEventManager.getInstance().removeListener(this);
    }

    @Override
    public void onCoinChanged(boolean success, double total, int scale) {
        // Called for every coin change, whatever the success flag or amounts, and only asks the
        // page to refresh.
        if (webView != null) {
            webView.evaluateJs("javascript:updateFKCCYCoin()");
        }
    }
}
