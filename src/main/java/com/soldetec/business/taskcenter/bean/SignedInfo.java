/*
 * Plain holder for a sign-in result: two int flags, a version string, a day count, and extra and
 * reward amounts, exposed through getters and setters with no checks.
 */
package com.soldetec.business.taskcenter.bean;

public class SignedInfo {
    /**
     * isbonus and isextra are ints rather than booleans, so callers compare them with numeric
     * codes, and no codes are defined here.
     */
    private int isbonus;
    /**
     * signver is a String. TaskCenterConfig holds the "1" and "2" string constants named for the
     * old and new sign versions, which match this type.
     */
    private String signver;

    private int days;
    private int extranum;
    private int rewardnum;
    private int isextra;

    public int getIsextra() {
        return isextra;
    }

    public void setIsextra(int isextra) {
        this.isextra = isextra;
    }

    public int getRewardnum() {
        return rewardnum;
    }

    public void setRewardnum(int rewardnum) {
        this.rewardnum = rewardnum;
    }

    public int getExtranum() {
        return extranum;
    }

    public void setExtranum(int extranum) {
        this.extranum = extranum;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getSignver() {
        return signver;
    }

    public void setSignver(String signver) {
        this.signver = signver;
    }

    public int getIsbonus() {
        return isbonus;
    }

    public void setIsbonus(int isbonus) {
        this.isbonus = isbonus;
    }
}
