/*
 * Appends the SDK marker and XMAdManager's version to the WebView's default user agent, treating a
 * null default as an empty string.
 */
package com.dorvevex.sdk.web;

public class UserAgentHelper {
    /** The WebView's default user agent marked with the SDK. */
    public static String build(String defaultUserAgent) {
        return (defaultUserAgent == null ? "" : defaultUserAgent) + " XMAdSdk/" + com.dorvevex.sdk.XMAdManager.getVersion();
    }
}
