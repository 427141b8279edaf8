/*
 * Extends the DSBridge web view with the app's script APIs and reports each page load to one
 * listener. The APIs added depend on the context: IdiomJsApi needs an Activity and AdJsApi needs a
 * ComponentActivity, so any other context gets neither. Main-document errors are remembered
 * between page start and finish, so the listener learns whether the page failed. Progress and
 * title come from the chrome client.
 */
package com.soldetec.business.nativeh5.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.ComponentActivity;

import com.soldetec.business.nativeh5.dsbridge.DWebView;
import com.soldetec.business.nativeh5.dsbridge.api.AdJsApi;
import com.soldetec.business.nativeh5.dsbridge.api.IdiomJsApi;

/**
 * The app's web view: the DSBridge with the app's JS APIs (IdiomJsApi in the default namespace, AdJsApi in
 * "ad"), and the
 * page's load state for its host view.
 */
public class H5WebView extends DWebView {
    public interface PageListener {
        void onPageStarted(String url);

        void onPageFinished(String url, boolean failed);

        void onProgress(int progress);

        void onTitle(String title);
    }

    private PageListener pageListener;
    /**
     * Reset at each page start and read at its finish, so it describes only the latest load.
     */
    private boolean failed;

    public H5WebView(Context context) {
        super(context);
        if (context instanceof Activity) {
            addJavascriptObject(new IdiomJsApi((Activity) context), null);
        }
        if (context instanceof ComponentActivity) {
            addJavascriptObject(new AdJsApi((ComponentActivity) context, this), "ad");
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                if (pageListener != null) {
                    pageListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageListener != null) {
                    pageListener.onPageFinished(url, failed);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of sub-resources such as images are ignored. Only an error on the main
                // document, or one with no request, marks the page as failed.
                if (request == null || request.isForMainFrame()) {
                    failed = true;
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every callback checks the listener, because it may be unset or set only after
                // construction.
                if (pageListener != null) {
                    pageListener.onProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageListener != null) {
                    pageListener.onTitle(title);
                }
            }
        });
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /** Tells the page it is shown again; with {@code refresh} it also asks it to refresh its coins. */
    public void notifyShow(boolean refresh) {
        // notifyShow and notifyHide pass IdiomJsApi constants to loadUrl. H5Activity calls them
        // from onResume and onPause.
        loadUrl(IdiomJsApi.VIEW_DID_APPEAR);
        if (refresh) {
            loadUrl(IdiomJsApi.H5_REFRESH_COINS);
        }
    }

    public void notifyHide() {
        loadUrl(IdiomJsApi.VIEW_DID_DIS_APPEAR);
    }
}
