package com.soldetec.business.main.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The main screen's pop-ups: the screen registers as their host, and show() is asked when one may
 * go up on it. The app has no pop-up of its own to put there yet, so only the host is kept.
 */
public class MainPopupManager {
    private static final MainPopupManager INSTANCE = new MainPopupManager();
    private WeakReference<Activity> host;

    public static MainPopupManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void show(Activity activity) {
        register(activity);
    }
}
