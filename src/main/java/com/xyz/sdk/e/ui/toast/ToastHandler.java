/*
 * Handler that passes each message to the wrapped handler's handleMessage and catches any
 * Exception it throws, printing the stack trace instead of crashing.
 */
package com.xyz.sdk.e.ui.toast;

import android.os.Handler;
import android.os.Message;

/** Wraps Toast's TN handler on API 25 so a BadTokenException while showing does not crash. */
public class ToastHandler extends Handler {
    private final Handler impl;

    /**
     * The no-argument super constructor binds this handler to the looper of the thread that
     * creates it.
     */
    public ToastHandler(Handler impl) {
        this.impl = impl;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            impl.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
