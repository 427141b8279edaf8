/*
 * Holds the video-cash task's progress; only v3 and status can be changed after it is filled,
 * through their setters. Being Serializable, it can be passed inside an Intent or Bundle.
 */
package com.soldetec.business.taskcenter.bean;

import java.io.Serializable;

/**
 * The "video_tx" video-cash task: the rounds reached (v1, v2, v3 &gt; 0 once done), its status
 * (2: the cash may be withdrawn), how many videos were watched and the seconds until it opens again.
 */
public class VideoCashConfig implements Serializable {
    private int v1;
    private int v2;
    private long v3;
    private int status;
    /**
     * Read by CashDialog for its watched-videos count.
     */
    private int now_times;
    private long countdown;

    public int getV1() {
        return v1;
    }

    public int getV2() {
        return v2;
    }

    public long getV3() {
        return v3;
    }

    public void setV3(long v3) {
        this.v3 = v3;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNow_times() {
        return now_times;
    }

    public long getCountdown() {
        return countdown;
    }
}
