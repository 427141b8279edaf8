/*
 * Starts the app's web screen for a URL, or opens the personal centre screen by its class name.
 * launch adds the new-task flag when the context is not an Activity, because an activity started
 * from any other context needs a task of its own.
 */
package com.soldetec.business.nativeh5.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.soldetec.business.nativeh5.view.activity.H5Activity;

/** Opens H5 pages in the app's web screen, and the user centre. */
public final class H5Launcher {
    /** The personal centre screen (login area); started by name. */
    static final String USER_CENTER_ACTIVITY = "com.soldetec.business.personalcenter.WddPersonalCenterActivity";

    private H5Launcher() {
    }

    public static void launch(Context context, String url) {
        // A null context or an empty url starts nothing, so callers may pass either without
        // checking first.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(H5Activity.EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserCenter(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, USER_CENTER_ACTIVITY);
        activity.startActivity(intent);
    }
}
