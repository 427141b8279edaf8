/*
 * Serializable holder of six integer settings, each with a plain getter and setter that store any
 * int as given, with no checks for zero or negative values. A field reads 0 until it is set.
 */
package com.soldetec.business.look.bean;

import java.io.Serializable;

public class VideoTmRwdConfigInfo implements Serializable{

    private int around_interval;
    private int day_first_num;
    private int day_num;
    private int rounds;
    private int circle;
    private int first_bons;

    public int getAround_interval() {
        return around_interval;
    }

    public void setAround_interval(int around_interval) {
        this.around_interval = around_interval;
    }

    public int getDay_first_num() {
        return day_first_num;
    }

    public void setDay_first_num(int day_first_num) {
        this.day_first_num = day_first_num;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    public int getFirst_bons() {
        return first_bons;
    }

    public void setFirst_bons(int first_bons) {
        this.first_bons = first_bons;
    }
}
