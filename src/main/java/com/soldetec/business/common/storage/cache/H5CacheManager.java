/*
 * Every key gets a fixed prefix before it reaches PrefsStore, which keeps page keys apart from the
 * app's other keys. remove stores null, which SharedPreferences treats as removing the key.
 */
package com.soldetec.business.common.storage.cache;

import com.soldetec.business.common.storage.prefs.PrefsStore;

/** Values the H5 pages keep on the device (key/value, in the app's prefs). */
public class H5CacheManager {
    private static final String PREFIX = "h5_cache_";
    private static final H5CacheManager instance = new H5CacheManager();

    public static H5CacheManager getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        PrefsStore.putString(PREFIX + key, value);
    }

    public String get(String key, String defaultValue) {
        return PrefsStore.getString(PREFIX + key, defaultValue);
    }

    public void remove(String key) {
        PrefsStore.putString(PREFIX + key, null);
    }
}
