/*
 * Serializable holder for a sign-in summary: a sign count, a bonus, two flags and a list of
 * SimpleSignItem entries, each read and written through plain accessors with no checks or derived
 * values.
 */
package com.soldetec.business.sign.bean;

import java.io.Serializable;
import java.util.List;

public class SimpleSignInfo implements Serializable {
    private int signNum;
    private int bonus;
    /**
     * The accessors are isGetDouble and setGetDouble, so a JavaBeans-style property name for this
     * flag is getDouble, not isGetDouble.
     */
    private boolean isGetDouble;
    private boolean todayIsSign;
    private List<SimpleSignItem> config;

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public boolean isGetDouble() {
        return isGetDouble;
    }

    public void setGetDouble(boolean getDouble) {
        isGetDouble = getDouble;
    }

    public boolean isTodayIsSign() {
        return todayIsSign;
    }

    public void setTodayIsSign(boolean todayIsSign) {
        this.todayIsSign = todayIsSign;
    }

    public List<SimpleSignItem> getConfig() {
        return config;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getConfig.
     */
    public void setConfig(List<SimpleSignItem> config) {
        this.config = config;
    }
}
