/*
 * Lets SDK code ask whether the app is in the foreground and subscribe to its foreground and
 * background switches.
 */
package com.xyz.sdk.e.common;

public interface IActivityLifecycleObservable {
    boolean isAppForeground();

    void addAppStateCallback(AppStateCallback callback);
}
