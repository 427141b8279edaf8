/*
 * Static helper that checks and requests calendar access. It keeps one listener in a static field,
 * which each set replaces and null clears.
 */
package com.soldetec.common.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The calendar permission for the sign-in reminder. */
public final class CalendarHelper {
    public interface CalendarListener {
        void onCalendarChanged();
    }

    private static CalendarListener calendarListener;

    private CalendarHelper() {
    }

    /** Granted: success at once; otherwise the permission is asked for and the request ends in error. */
    public static void requestCalendar(Activity activity, CalendarCallbackHelper.CalendarCallback callback) {
        // Only WRITE_CALENDAR is checked, although both read and write access are requested below.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {
            callback.success();
        } else {
            // Request code 1005 comes back later in the activity's onRequestPermissionsResult. By
            // then error has already been reported, so a grant only takes effect on the next call.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1005);
            callback.error();
        }
    }

    public static void setCalendarListener(CalendarListener listener) {
        calendarListener = listener;
    }
}
