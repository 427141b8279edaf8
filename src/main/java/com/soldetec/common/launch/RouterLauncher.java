/*
 * An intent with data whose scheme equals custom_h5_scheme goes to WddH5WakeUpActivity's handler.
 * Any other intent starts the app's launch activity with the incoming extras copied on, and a null
 * intent starts it with no extras.
 */
package com.soldetec.common.launch;

import android.app.Activity;
import android.content.Intent;

import com.soldetec.business.R;
import com.soldetec.common.view.activity.WddH5WakeUpActivity;

/** Routes a launch Intent: an H5 wake-up link to its page; anything else to the app's start screen. */
public class RouterLauncher {
    public static void launch(Activity activity, Intent intent) {
        // Calling equals on the string resource keeps a null scheme from throwing.
        if (intent != null && intent.getData() != null
                && activity.getString(R.string.custom_h5_scheme).equals(intent.getScheme())) {
            WddH5WakeUpActivity.handleWakeUpIntent(intent, activity);
            return;
        }
        Intent main = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (main == null) {
            return;
        }
        if (intent != null && intent.getExtras() != null) {
            main.putExtras(intent.getExtras());
        }
        activity.startActivity(main);
    }
}
