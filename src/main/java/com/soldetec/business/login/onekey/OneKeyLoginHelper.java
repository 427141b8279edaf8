/*
 * check answers synchronously on the caller's thread with onLoginNeeded, and does nothing when the
 * callback is null. This class never calls the two bind methods.
 */
package com.soldetec.business.login.onekey;

import android.app.Activity;

/**
 * Carrier one-key login check. This build has no carrier SDK (AccountManager.needOneKeyCheck() is
 * false), so a check always falls back to the SMS login.
 */
public class OneKeyLoginHelper {
    public interface OneKeyLoginCallback {
        void onBindNeeded();

        void onLoginNeeded();

        void onBindConfirmed();
    }

    public void check(Activity activity, String mobile, int type, OneKeyLoginCallback callback) {
        if (callback != null) {
            callback.onLoginNeeded();
        }
    }
}
