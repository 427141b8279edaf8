/*
 * Builds calendar pages as lists of DateInfo, each aligned to Mondays so CalendarView can cut it
 * into rows of seven. Week mode gives three one-week pages. Month mode gives two month pages
 * padded with days of the neighbouring months.
 */
package com.soldetec.business.taskcenter.util;

import com.soldetec.business.taskcenter.bean.DateInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Pages of the sign-in calendar: each page is a list of days, whole weeks from Monday.
 */
public class CalendarDateUtils {

    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** The week before, the week of and the week after time. */
    public static List<List<DateInfo>> getWeekDates(long time) {
        List<List<DateInfo>> pages = new ArrayList<>();
        for (int week = -1; week <= 1; week++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            toMonday(c);
            // Starting from the same Monday on each pass, week -1, 0 and 1 shift it by -7, 0 and
            // +7 days.
            c.add(Calendar.DAY_OF_MONTH, 7 * week);
            List<DateInfo> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                days.add(toDateInfo(c, true));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            pages.add(days);
        }
        return pages;
    }

    /** The month of time and the month after it. */
    public static List<List<DateInfo>> getMonthDates(long time) {
        List<List<DateInfo>> pages = new ArrayList<>();
        for (int m = 0; m <= 1; m++) {
            Calendar first = Calendar.getInstance();
            first.setTimeInMillis(time);
            // Setting day 1 before adding the month makes each page start from the 1st of its
            // month, whatever day time falls on.
            first.set(Calendar.DAY_OF_MONTH, 1);
            first.add(Calendar.MONTH, m);
            int month = first.get(Calendar.MONTH);
            Calendar c = (Calendar) first.clone();
            toMonday(c);
            List<DateInfo> days = new ArrayList<>();
            do {
                for (int i = 0; i < 7; i++) {
                    days.add(toDateInfo(c, c.get(Calendar.MONTH) == month));
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
            } while (c.get(Calendar.MONTH) == month);
            pages.add(days);
        }
        return pages;
    }

    private static void toMonday(Calendar c) {
        // Calendar numbers Sunday 1 to Saturday 7. Monday gives (2+5)%7 = 0, Wednesday (4+5)%7 = 2
        // and Sunday (1+5)%7 = 6 days back.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 ... Sunday 6
        c.add(Calendar.DAY_OF_MONTH, -offset);
    }

    private static DateInfo toDateInfo(Calendar c, boolean inPage) {
        return new DateInfo(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                DATE_FORMAT.format(c.getTime()), inPage);
    }
}
