/*
 * Immutable value for one calendar cell, built by CalendarDateUtils and read by CalendarAdapter
 * and CalendarView. Its date string is the key CalendarView uses to look up the day's sign-in
 * state in CalendarManager.
 */
package com.soldetec.business.taskcenter.bean;

/**
 * One day cell of the sign-in calendar. inPage is false for the leading and trailing days of a
 * month page that belong to the months around it.
 */
public class DateInfo {
    private final int year;
    private final int month; // 0-11
    /**
     * Day of month, 1 to 31; CalendarView shows it as the cell's text.
     */
    private final int day;
    private final String date; // yyyy-MM-dd
    private final boolean inPage;

    public DateInfo(int year, int month, int day, String date, boolean inPage) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.date = date;
        this.inPage = inPage;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public boolean isInPage() {
        return inPage;
    }
}
