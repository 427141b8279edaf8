package com.soldetec.business.polling.checker;

import com.soldetec.business.common.storage.prefs.PrefsStore;

/** Switches of the polled global config (minimal: read from the prefs the polling writes). */
public class PollingChecker {
    public static boolean isAuditMode() {
        return PrefsStore.getBoolean("key_audit_mode", false);
    }

    public static boolean isEnabled() {
        return !isAuditMode();
    }
}
