/*
 * Turns the stored audit switch into feature flags: audit mode hides reward floats and downloads
 * and makes the policy agreement required. Each call reads the switch afresh, so a newly parsed
 * config takes effect at the next check.
 */
package com.soldetec.business.polling.checker;

import com.soldetec.business.polling.manager.PollingSwitchManager;

/** Feature checks that follow the polling config's audit switch ("app_audit"). */
public final class PollingChecker {
    private PollingChecker() {
    }

    /** The app is under review: the config's audit switch is on. */
    public static boolean isAuditMode() {
        return PollingSwitchManager.isAuditSwitchOn();
    }

    /** Reward features (floats, downloads) show only outside audit mode. */
    public static boolean isEnabled() {
        return !isAuditMode();
    }

    public static boolean isDownloadEnabled() {
        return !isAuditMode();
    }

    /** Under review, login asks for the explicit policy agreement. */
    public static boolean isPolicyRequired() {
        return isAuditMode();
    }
}
