/*
 * A read-only view over two PrefsStore strings. Each getter reads the store on every call, so
 * values written elsewhere show up at once. An unset key yields an empty string.
 */
package com.soldetec.business.main.manager;

import com.soldetec.business.common.storage.prefs.PrefsStore;

/**
 * Where the main screen sends the user by itself once it is up: a type ("1" = an H5 page for a
 * logged-in user) and the page, as stored under "main_redirect_type" / "main_redirect_url".
 */
public class MainRedirectConfig {
    private static final MainRedirectConfig INSTANCE = new MainRedirectConfig();

    public static MainRedirectConfig getInstance() {
        return INSTANCE;
    }

    public String getRedirectType() {
        return PrefsStore.getString("main_redirect_type", "");
    }

    public String getRedirectUrl() {
        return PrefsStore.getString("main_redirect_url", "");
    }
}
