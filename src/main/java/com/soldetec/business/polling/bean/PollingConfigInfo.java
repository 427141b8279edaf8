/*
 * Holds one parsed value of the polling config, the interval in seconds before the next round; it
 * stays 0 unless a setter runs.
 */
package com.soldetec.business.polling.bean;

/** What the polling config parser hands back: the next polling interval in seconds (0: none given). */
public class PollingConfigInfo {
    private int pollingInterval;

    public int getPollingInterval() {
        return pollingInterval;
    }

    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
    }
}
