/*
 * Carries one bubble's values as plain mutable fields, each with a getter and a setter and no
 * checks. It implements Serializable so a bubble can travel in an Intent extra or a Bundle. Until
 * they are set, the ints read 0 and display and canShow read false, so an unfilled bubble has type
 * 0 and matches none of the three slots.
 */
package com.soldetec.business.walk.view.bean;

import java.io.Serializable;

/** A luck bubble on the walk card. type 1, 2 or 3 picks its slot. */
public class BubbleData implements Serializable {
    /**
     * id, coin and step accept any int, negatives included; nothing here bounds them.
     */
    private int id;
    private int coin;
    private int type;
    private int step;
    private boolean display;
    private int series;
    private int seriesStatus;
    private boolean canShow;
    private int delay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getSeriesStatus() {
        return seriesStatus;
    }

    public void setSeriesStatus(int seriesStatus) {
        this.seriesStatus = seriesStatus;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
