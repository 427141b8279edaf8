// Stand-in for the closed bid-parameter encryption SDK, written from this app's callers: only the
// members the app calls. It encrypts NOTHING: the values come back as given.
package com.beinasong;

import java.util.HashMap;
import java.util.Map;

public final class BeinasongHelper {
    /** The key under which ep() puts the (unencrypted) input. */
    public static final String KEY_DATA = "data";

    private BeinasongHelper() {
    }

    /** Returns a map holding the input unchanged under {@link #KEY_DATA}. */
    public static Map<String, String> ep(String content) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_DATA, content == null ? "" : content);
        return map;
    }

    /** Returns the input unchanged ("" for null). */
    public static String eps(String content) {
        return content == null ? "" : content;
    }
}
