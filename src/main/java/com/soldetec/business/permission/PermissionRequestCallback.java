/*
 * PermissionRequester reports through these methods and calls onGranted only when every requested
 * permission is held.
 */
package com.soldetec.business.permission;

/** The outcome of a runtime-permission request. */
public interface PermissionRequestCallback {
    void onGranted();

    void onDenied();
}
