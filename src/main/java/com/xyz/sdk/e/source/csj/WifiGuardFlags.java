/*
 * One global volatile flag, so a change made on one thread is seen at once by others. It starts as
 * true.
 */
package com.xyz.sdk.e.source.csj;

/** The switch CSJContextWrapper reads: may CSJ's metasec read the wifi service. */
public class WifiGuardFlags {
    public static volatile boolean wifiAllowed = true;
}
