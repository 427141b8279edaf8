/*
 * Holds one day's sign-in record as parsed from the calendar answer; CalendarManager keys these by
 * date and CalendarView picks a cell background from type.
 */
package com.soldetec.business.taskcenter.bean;

/**
 * The sign-in state of one calendar day. type: 2 signed, 1 signed and its box opened, 16 signed
 * with a goal reward (goal = days signed in a row) still to claim. rewardnum: that reward's coins.
 */
public class SignCalendarBean {
    private String date;
    private int type;
    private int goal;
    private String signver;
    private boolean box;
    private String rewardnum;

    /**
     * Must match the yyyy-MM-dd form of DateInfo's date, or the day is drawn as unsigned.
     */
    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGoal() {
        return goal;
    }

    public String getSignver() {
        return signver;
    }

    public boolean isBox() {
        return box;
    }

    public String getRewardnum() {
        return rewardnum;
    }
}
