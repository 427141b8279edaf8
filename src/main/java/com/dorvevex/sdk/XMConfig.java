/*
 * Holds the app id given to the SDK, and SdkCore.init stores this config object as passed.
 */
package com.dorvevex.sdk;

/** Configuration of the in-house ad SDK. */
public class XMConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
