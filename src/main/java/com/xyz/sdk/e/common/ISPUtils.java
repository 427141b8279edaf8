/*
 * Boolean preference storage that takes a Context on each call. The def value is returned for a
 * key never written.
 */
package com.xyz.sdk.e.common;

import android.content.Context;

public interface ISPUtils {
    void putBoolean(Context context, String key, boolean value);

    boolean getBoolean(Context context, String key, boolean def);
}
