/*
 * Serializable data holder for a small-target notice: day, weekday and time-slot strings plus a
 * TargetMenu of four SmallTargetData lists. Every value is a String or list with plain get/set, so
 * nothing is checked or converted here and unset fields read as null.
 */
package com.soldetec.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SmallTargetNotifyBean implements Serializable {
    /**
     * 日期
     */
    private String day_time;

    /**
     * 周第几天
     */
    private String day_week;

    /**
     * 时间段
     */
    private String time_slot;

    /**
     * Stays null until set, so callers reaching the lists through it must check it first.
     */
    private TargetMenu menu;

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public String getDay_week() {
        return day_week;
    }

    public void setDay_week(String day_week) {
        this.day_week = day_week;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    public TargetMenu getMenu() {
        return menu;
    }

    public void setMenu(TargetMenu menu) {
        this.menu = menu;
    }

    /**
     * Non-static inner class, so each TargetMenu instance is tied to an enclosing
     * SmallTargetNotifyBean; the same holds for SmallTargetData.
     */
    public class TargetMenu implements Serializable{
        /**
         * Four list fields of the same type. Each getter returns the stored list itself, so
         * changes made through it show in this object.
         */
        private ArrayList<SmallTargetData> a1;
        private ArrayList<SmallTargetData> a2;
        private ArrayList<SmallTargetData> a3;
        private ArrayList<SmallTargetData> a4;

        public ArrayList<SmallTargetData> getA1() {
            return a1;
        }

        public void setA1(ArrayList<SmallTargetData> a1) {
            this.a1 = a1;
        }

        public ArrayList<SmallTargetData> getA2() {
            return a2;
        }

        public void setA2(ArrayList<SmallTargetData> a2) {
            this.a2 = a2;
        }

        public ArrayList<SmallTargetData> getA3() {
            return a3;
        }

        public void setA3(ArrayList<SmallTargetData> a3) {
            this.a3 = a3;
        }

        public ArrayList<SmallTargetData> getA4() {
            return a4;
        }

        public void setA4(ArrayList<SmallTargetData> a4) {
            this.a4 = a4;
        }
    }

    /**
     * 具体条目
     */
    public class SmallTargetData implements Serializable{
        /**
         * Every field of an entry, including order, time and flag-like values such as open, is
         * held as text exactly as received.
         */
        private String id;

        /**
         * 本次标签顺序
         */
        private String sort;

        private String mer_id;

        private String title;

        private String act_type;

        private String open_style;

        private String url;

        private String pic;

        /**
         * Separate from the outer bean's time_slot; nothing here keeps the two in step.
         */
        private String time_slot;

        private String time_dian;

        private String week;

        private String open;

        private String des_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns raw text, so ordering by it needs parsing first; compared as text, "10" sorts
         * before "2".
         */
        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getMer_id() {
            return mer_id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAct_type() {
            return act_type;
        }

        public void setAct_type(String act_type) {
            this.act_type = act_type;
        }

        public String getOpen_style() {
            return open_style;
        }

        public void setOpen_style(String open_style) {
            this.open_style = open_style;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }

        public String getTime_dian() {
            return time_dian;
        }

        public void setTime_dian(String time_dian) {
            this.time_dian = time_dian;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        /**
         * Text rather than a boolean, so callers must compare it as a string.
         */
        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getDes_id() {
            return des_id;
        }

        public void setDes_id(String des_id) {
            // Setters store the value as given, including null, with no checks.
            this.des_id = des_id;
        }
    }
}
