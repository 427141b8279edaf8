/*
 * Shared constants for the task centre: task type and sign version codes as strings, button states
 * and per-day sign display states as ints, and signed or unsigned flags as strings.
 */
package com.soldetec.business.taskcenter.bean;

public class TaskCenterConfig {

    public static final int TYPE_TASK_MAIN_ITEM = 1;

    public static final String TASK_TYPE_SINGLE = "1";
    public static final String TASK_TYPE_EVERY_DAY = "2";

    public static final String SIGN_VER_OLD = "1";
    public static final String SIGN_VER_NEW = "2";

    /**
     * The button state codes are not declared in numeric order. They run 0 go finish, 1 receive, 2
     * finish, 3 finish shown, 4 receive countdown, and each value is distinct.
     */
    public static final int BUTTON_TYPE_FINISH = 2;
    public static final int BUTTON_TYPE_RECEIVE = 1;
    public static final int BUTTON_TYPE_GOTO_FINISH = 0;
    public static final int BUTTON_TYPE_FINISH_SHOW = 3;
    //可领取  领取倒计时
    public static final int BUTTON_TYPE_RECEIVE_COUNTDOWN = 4;

    /**
     * -1 falls outside the 1 to 11 range of the display states below, so it never collides with
     * any of them.
     */
    public static final int SIGN_DEFAULT = -1;

    /**
     * Display codes 1 to 11 combine when the day falls (history, not signed, today) with the
     * reward kind (gold or gift) and whether it was doubled.
     */
    public static final int SIGN_HISTORY_NOT_SIGN = 1;
    public static final int SIGN_HISTORY_GOLD_DOUBLE= 2;
    public static final int SIGN_HISTORY_GOLD_NOT_DOUBLE = 3;
    public static final int SIGN_HISTORY_GIFT_DOUBLE = 4;
    public static final int SIGN_HISTORY_GIFT_NOT_DOUBLE = 5;

    public static final int NOT_SIGN_GOLD = 6;
    public static final int NOT_SIGN_GIFT = 7;

    public static final int SIGN_TODAY_GOLD_NOT_DOUBLE = 8;
    public static final int SIGN_TODAY_GIFT_NOT_DOUBLE = 9;
    public static final int SIGN_TODAY_GOLD_DOUBLE = 10;
    public static final int SIGN_TODAY_GIFT_DOUBLE = 11;
    // 0 表示未签到
    public static final String UN_SIGNED = "0";
    // 1 表示已签到
    public static final String SIGNED = "1";
}
