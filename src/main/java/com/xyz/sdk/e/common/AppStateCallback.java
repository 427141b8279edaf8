/*
 * Listener told when the whole app moves to the foreground or background, along with the Activity
 * whose start or stop caused the switch.
 */
package com.xyz.sdk.e.common;

import android.app.Activity;

public interface AppStateCallback {
    void onAppForeground(Activity activity);

    void onAppBackground(Activity activity);
}
