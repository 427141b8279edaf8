/*
 * Static helpers around one shared field: backUrl is set elsewhere, read by isBackAppAvailable and
 * consumed by backToApp. openUrl hands a non-empty url to H5Launcher and ignores params in that
 * case. Otherwise it starts the app's launch screen with params added as string extras.
 */
package com.soldetec.common.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.soldetec.business.nativeh5.launcher.H5Launcher;

import java.util.Map;

/** Where a wake-up from a web page goes: its url in the H5 screen, else the app's start screen. */
public class AppState {
    /** The page to return to (the wake-up link's "backurl"). */
    public static String backUrl;

    public static void openUrl(Context context, String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url)) {
            H5Launcher.launch(context, url);
            return;
        }
        // A package with no launch activity yields null, and then nothing opens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // NEW_TASK is needed because context may be an application or service context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the app was woken with a page to return to. */
    public static boolean isBackAppAvailable() {
        return !TextUtils.isEmpty(backUrl);
    }

    /** Opens the page to return to (once) and leaves it behind. */
    public static void backToApp(Activity activity) {
        if (!isBackAppAvailable()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(backUrl));
        // Cleared before starting, so the page is tried only once, even if startActivity throws.
        backUrl = null;
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
