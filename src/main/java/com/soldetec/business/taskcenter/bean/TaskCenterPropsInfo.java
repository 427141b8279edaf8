/*
 * Data holder for a props card: a count, a key, a status, an end time, three image strings, a
 * multiplier, an hour and a max, each stored and returned exactly as given.
 */
package com.soldetec.business.taskcenter.bean;

public class TaskCenterPropsInfo {
    private int count;
    /**
     * Field and accessor names keep the underscores, such as getCard_key and getEnd_times, so
     * renaming either one changes the property name that name-based mapping sees.
     */
    private String card_key;
    private int status;
    /**
     * end_times is a long while the other numbers are ints, so values beyond the int range fit. No
     * unit is fixed here.
     */
    private long end_times;
    private String image;
    /**
     * multiple, hour and max have no range checks and read 0 when unset.
     */
    private int multiple;
    private int hour;
    private int max;
    private String big_image;
    private String pack_image;

    public String getPack_image() {
        return pack_image;
    }

    public void setPack_image(String pack_image) {
        this.pack_image = pack_image;
    }

    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCard_key() {
        return card_key;
    }

    public void setCard_key(String card_key) {
        this.card_key = card_key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEnd_times() {
        return end_times;
    }

    public void setEnd_times(long end_times) {
        this.end_times = end_times;
    }
}
