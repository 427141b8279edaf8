/*
 * Schedules a Runnable after a delay in milliseconds, and the default implementation posts it to
 * the main thread.
 */
package com.xyz.sdk.e.utils;

public interface IHandlerUtils {
    void postDelayed(Runnable r, long delayMs);
}
