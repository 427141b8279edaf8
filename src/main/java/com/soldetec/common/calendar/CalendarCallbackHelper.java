/*
 * Uninstantiable holder of the callback through which CalendarHelper.requestCalendar reports
 * exactly one outcome per call.
 */
package com.soldetec.common.calendar;

/** Callbacks of the calendar reminder. */
public final class CalendarCallbackHelper {
    public interface CalendarCallback {
        void success();

        void error();
    }

    private CalendarCallbackHelper() {
    }
}
