// Stand-in for the closed (modified) Tencent Shadow plugin host API, written from this app's callers: only the members the app calls.
// The 6-method callback of this app's modified API.
package com.tencent.shadow.dynamic.host;

import android.view.View;

public interface EnterCallback {
    void onShowLoadingView(View view);

    void onCloseLoadingView();

    void onEnterComplete();

    void onLoadComplete();

    void onEnterFailed(int errorCode, String message);

    void onLoadFailed(int errorCode, String message);
}
