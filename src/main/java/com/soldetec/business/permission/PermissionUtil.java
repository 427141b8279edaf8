/*
 * Wraps Android runtime-permission calls in static helpers and keeps no state. Checks compare
 * ContextCompat's answer with PERMISSION_GRANTED. The request and the settings page both go
 * through the Activity, which later receives the given request code in onRequestPermissionsResult
 * or onActivityResult. allGranted reads the grant array that such a request returns.
 */
package com.soldetec.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Runtime-permission checks and results, the step-sensor request and the app's settings page. */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether all of {@code permissions} are granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is missing; an empty array gives true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Whether every result of a permission request is a grant (an empty result is none). */
    public static boolean allGranted(int[] grantResults) {
        // A request the user cancels delivers an empty array, so it must count as refused rather
        // than as all granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the body-activity (step sensor) permission; the result goes to the activity. */
    public static void requestPermission(Activity activity, int requestCode) {
        // ACTIVITY_RECOGNITION is a runtime permission from API 29 on; requestCode comes back in
        // the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, requestCode);
    }

    public static void openSettingsForResult(Activity activity, int requestCode) {
        // The package URI built from this app's own package name makes the system open this app's
        // details page, where refused permissions can be granted by hand. requestCode comes back
        // in onActivityResult when the user returns.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
