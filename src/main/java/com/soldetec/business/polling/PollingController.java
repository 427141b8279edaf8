/*
 * Static entry points that forward start, due-time polling and restart to the single
 * PollingManager instance.
 */
package com.soldetec.business.polling;

/**
 * 轮询入口
 */
public class PollingController {

    public static void start() {
        PollingManager.getInstance().start();
    }

    public static void poll() {
        PollingManager.getInstance().pollIfDue();
    }

    public static void restart() {
        PollingManager.getInstance().restart();
    }
}
