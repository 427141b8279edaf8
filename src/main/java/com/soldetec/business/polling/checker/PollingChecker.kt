package com.soldetec.business.polling.checker

import com.soldetec.business.common.storage.prefs.PrefsStore

/** Switches of the polled app config. */
object PollingChecker {
    /** The login agreement must be ticked before logging in. */
    @JvmStatic
    fun isPolicyRequired(): Boolean = PrefsStore.getBoolean("key_policy_required", false)

    /** Review (audit) mode: reward features are hidden. */
    @JvmStatic
    fun isAuditMode(): Boolean = PrefsStore.getBoolean("key_audit_mode", false)
}
