/*
 * A single shared holder. handle() records the latest extMsg and forwards it to the current
 * listener, if there is one. release() drops the listener, but lastExtMsg stays readable
 * afterwards. Every method is synchronized, so the listener runs while the lock is held.
 */
package com.soldetec.business.login.callback;

/**
 * Holds what waits for a WeChat mini-program's answer (its extMsg); released when the WeChat
 * callback screen closes.
 */
public class MiniProgramHandler {
    public interface Listener {
        void onResult(String extMsg);
    }

    private static final MiniProgramHandler INSTANCE = new MiniProgramHandler();
    private Listener listener;
    private String lastExtMsg;

    public static MiniProgramHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void handle(String extMsg) {
        lastExtMsg = extMsg;
        if (listener != null) {
            listener.onResult(extMsg);
        }
    }

    public synchronized String getLastExtMsg() {
        return lastExtMsg;
    }

    public synchronized void release() {
        listener = null;
    }
}
