/*
 * Plain static fields with no synchronization, shared by writers and readers across the process.
 * Each starts at 0 until it is set.
 */
package com.soldetec.business.main.bean;

/** Seconds before a reward dialog claims by itself (0: never), as the polling config sets them. */
public class AutoReceiveCountDownConfig {
    public static int withdrawRedbagAutoCountdown;
    public static int timeAwardAutoCountdown;
    public static int luckBubbleDoubleAutoCountdown;
}
