/*
 * Reads a push payload as JSON and starts one screen from it. Any parse failure falls back to an
 * empty object, so a bad payload ends in the default branch instead of throwing.
 */
package com.soldetec.business.push;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.soldetec.business.message.view.activity.WddMessageActivity;
import com.soldetec.business.nativeh5.launcher.H5Launcher;

import org.json.JSONObject;

/**
 * Opens a push message's target from its payload: push_type 1 the H5 page "url", 2 the message centre,
 * anything else (0, or a payload that cannot be read) the app's start screen.
 */
public class PushNavigator {
    public static final int TYPE_APP = 0;
    public static final int TYPE_H5 = 1;
    public static final int TYPE_MESSAGE = 2;

    public static void navigate(Activity activity, String payload) {
        JSONObject json;
        try {
            // A null or empty payload is parsed as "{}", so the type defaults to TYPE_APP.
            json = new JSONObject(TextUtils.isEmpty(payload) ? "{}" : payload);
        } catch (Exception e) {
            json = new JSONObject();
        }
        // optInt also accepts a numeric string: "1" reads as TYPE_H5, while a missing or
        // non-numeric value gives TYPE_APP.
        int type = json.optInt("push_type", TYPE_APP);
        String url = json.optString("url");
        // A type-1 push with no url falls through to the start screen instead of opening an empty
        // page.
        if (type == TYPE_H5 && !TextUtils.isEmpty(url)) {
            H5Launcher.launch(activity, url);
        } else if (type == TYPE_MESSAGE) {
            activity.startActivity(new Intent(activity, WddMessageActivity.class));
        } else {
            // Relaunches the app's own launcher entry; if the package has none, nothing is
            // started.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
