package com.soldetec.business.polling.bean;

/** What the polling config parser hands back: the next polling interval in seconds (0: none given). */
public class PollingConfigInfo {
    private int polling_interval;

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
