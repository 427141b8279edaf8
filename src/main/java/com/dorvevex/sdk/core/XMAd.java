/*
 * BaseAd variant for the in-house platform that also carries a user agent string.
 */
package com.dorvevex.sdk.core;

/** An ad of the in-house platform. */
public class XMAd extends BaseAd {
    private String userAgent;

    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
}
