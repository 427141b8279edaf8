package com.soldetec.business.activitylog;

import com.soldetec.business.util.Logger;

/** Reports push events (minimal stand-in; the activity-log owner's version replaces it). */
public class PushReporter {
    public static void report(String message, String type) {
        Logger.log("PushReporter", "type=" + type + " " + message);
    }
}
