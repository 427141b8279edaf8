/*
 * Lazily created singleton whose init forwards to refresh on a different CommonManager in the
 * business package, hence the fully qualified name.
 */
package com.soldetec.common.manager

/** What the main screen sets up once it is shown: the user's assets for the pages that show them. */
class CommonManager private constructor() {
    fun init() {
        com.soldetec.business.common.manager.CommonManager.getInstance().refresh()
    }

    companion object {
        val instance: CommonManager by lazy { CommonManager() }
    }
}
