/*
 * Compares a date string with today's date, formatted in the device's default time zone. Null or
 * empty input is never valid, and a string in any other format never matches.
 */
package com.soldetec.business.taskcenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sign-in item dates ("yyyy-MM-dd"): only today's item is live.
 */
public class SignDateUtils {

    public static boolean isSignDateValid(String date) {
        if (date == null || date.isEmpty()) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return today.equals(date);
    }
}
