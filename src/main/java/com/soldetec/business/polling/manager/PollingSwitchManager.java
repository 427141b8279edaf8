/*
 * Holds the config's switches. The audit switch is persisted in PrefsStore and defaults to off;
 * the addictive switch is an in-memory static string that starts at "0".
 */
package com.soldetec.business.polling.manager;

import com.soldetec.business.common.storage.prefs.PrefsStore;

/** The switches the polling config sets (see PollingConfigParser). */
public final class PollingSwitchManager {
    /** "1" once the config has switched the addictive (anti-addiction) mode on. */
    public static String addictiveSwitch = "0";

    private PollingSwitchManager() {
    }

    /** The config's "app_audit" switch, stored by the parser under "polling_verify_code_onff". */
    public static boolean isAuditSwitchOn() {
        return PrefsStore.getBoolean("polling_verify_code_onff", false);
    }
}
