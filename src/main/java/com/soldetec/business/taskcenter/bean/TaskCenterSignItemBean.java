/*
 * Describes one day cell of the sign-in row. It holds fields for the date, a today marker, extra
 * flags and rate, the day, reward text and an index, plus a display state set locally, a toast
 * message and which sign logic applies. getToday is the only accessor with logic: it turns null or
 * empty into an empty string. Every other getter returns what was stored.
 */
package com.soldetec.business.taskcenter.bean;

import android.text.TextUtils;

public class TaskCenterSignItemBean {
    private String date;
    // 是否本日
    private String today;
    private String isextra;
    private String extraonoff;
    private int extrarate;
    private int day;
    /**
     * rewardnum is a String here, while SignedInfo keeps rewardnum as an int, so convert this
     * value before any arithmetic.
     */
    private String rewardnum;
    private int index;

    private int todayIndex;

    //标记这个图标 要显示的状态
    private int localSignType;

    // false 老签到
    // true 新的7天签到逻辑
    private boolean isNewUser7dSign;

    private String toastMsg;

    private String signver;

    public void setToday(String today) {
        this.today = today;
    }

    public String getToday() {
        // TextUtils.isEmpty treats null and "" alike, so callers can call equals on the result
        // without a null check. Other String getters, such as getRewardnum, can still return null.
        if (TextUtils.isEmpty(today)) {
            return "";
        }
        return today;
    }

    public int getExtrarate() {
        return extrarate;
    }

    public void setExtrarate(int extrarate) {
        this.extrarate = extrarate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsextra() {
        return isextra;
    }

    public void setIsextra(String isextra) {
        this.isextra = isextra;
    }

    public String getRewardnum() {
        return rewardnum;
    }

    public void setRewardnum(String rewardnum) {
        this.rewardnum = rewardnum;
    }


    public int getTodayIndex() {
        return todayIndex;
    }

    public void setTodayIndex(int todayIndex) {
        this.todayIndex = todayIndex;
    }

    public void setLocalSignType(int localSignType) {
        this.localSignType = localSignType;
    }

    public int getLocalSignType() {
        return localSignType;
    }

    public String getSignver() {
        return signver;
    }

    public void setSignver(String signver) {
        this.signver = signver;
    }

    public String getExtraonoff() {
        return extraonoff;
    }

    public void setExtraonoff(String extraonoff) {
        this.extraonoff = extraonoff;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isNewUser7dSign() {
        return isNewUser7dSign;
    }

    public void setNewUser7dSign(boolean newUser7dSign) {
        isNewUser7dSign = newUser7dSign;
    }
}
