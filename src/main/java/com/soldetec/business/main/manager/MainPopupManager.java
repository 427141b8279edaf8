/*
 * A shared instance whose register and show accept the main activity and return without doing
 * anything, so calling them in any order has no effect.
 */
package com.soldetec.business.main.manager;

import android.app.Activity;

/**
 * The main screen's pop-ups: the screen registers as their host, and show() is asked when one may
 * go up on it. The app has no pop-up of its own to put there yet, so both do nothing.
 */
public class MainPopupManager {
    private static final MainPopupManager INSTANCE = new MainPopupManager();

    public static MainPopupManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
    }

    public void show(Activity activity) {
    }
}
