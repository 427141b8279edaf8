/*
 * Static string get and put over the private SharedPreferences file "xyz_sdk_data". Each call
 * opens the file by name, so no instance or setup is needed first.
 */
package com.xyz.sdk.e.components.storage;

import android.content.Context;

/** Key/value store of the SDK (SharedPreferences). */
public class DataStore {
    private static final String NAME = "xyz_sdk_data";

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply() queues the disk write, and a getString that follows already sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
