/*
 * Reads the home tab config stored as JSON in PrefsStore and parses it into a HomeTabBean afresh
 * on every call, with no caching; callers reach it through one lazily created shared instance.
 */
package com.soldetec.business.main.manager

import android.text.TextUtils
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.main.bean.HomeTabBean
import com.soldetec.lib.common.util.JsonUtils

class HomeActionManager {

    // Only a config that is switched on is handed out
    fun getHomeTabConfig(): HomeTabBean? {
        val string = PrefsStore.getString("polling_home_tab_config", "")
        // An empty stored string skips parsing and gives null.
        if (!TextUtils.isEmpty(string)) {
            val bean = JsonUtils.fromJson(string, HomeTabBean::class.java)
            if (bean == null || bean.onoff) {
                return bean
            }
        }
        return null
    }

    companion object {
        val instance: HomeActionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeActionManager() }
    }
}
