// Stand-in for the closed (modified) Tencent Shadow plugin host API, written from this app's callers: only the members the app calls.
// A PluginManager that loads no plugin: enter() reports, on the main looper, onShowLoadingView(a
// plain View), onLoadComplete, onCloseLoadingView and onEnterComplete; or, after failWith(),
// onShowLoadingView, onCloseLoadingView and onEnterFailed(code, message). Not a class of the real API.
package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LocalPluginManager implements PluginManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Long> enteredFormIds = new ArrayList<>();
    private Integer failureCode;
    private String failureMessage;

    /** Makes later enter() calls fail with this code and message (null code: succeed again). */
    public synchronized void failWith(Integer code, String message) {
        this.failureCode = code;
        this.failureMessage = message;
    }

    /** Form ids passed to enter(), oldest first. */
    public synchronized List<Long> getEnteredFormIds() {
        return new ArrayList<>(enteredFormIds);
    }

    @Override
    public void enter(final Context context, long formId, boolean reload, Bundle extras, final EnterCallback callback) {
        final Integer code;
        final String message;
        synchronized (this) {
            enteredFormIds.add(formId);
            code = failureCode;
            message = failureMessage;
        }
        if (callback == null) {
            return;
        }
        handler.post(() -> {
            callback.onShowLoadingView(new View(context));
            if (code == null) {
                callback.onLoadComplete();
                callback.onCloseLoadingView();
                callback.onEnterComplete();
            } else {
                callback.onCloseLoadingView();
                callback.onEnterFailed(code, message);
            }
        });
    }
}
