/*
 * Asks, through the given context, whether the device currently has a connected network.
 */
package com.xyz.sdk.e.utils;

import android.content.Context;

public interface INetworkUtils {
    boolean available(Context context);
}
