/*
 * Decides whether an interstitial may be shown. The config and the day's counters live in prefs
 * under keys derived from prefsKey. refreshConfig copies them into fields at construction and
 * after updateConfig. canShow combines the on switch, the daily cap and the interval since the
 * last show. onAdShown records a show, and onRoundFinished records a round end that
 * getLastShowTime uses.
 */
package com.soldetec.business.interstitial

import com.soldetec.business.common.storage.prefs.PrefsStore
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An automatic interstitial's config, pushed by the polling config as
 * {"onoff": true, "interval": minutes between shows, "times": shows a day (0: no cap)} and kept in prefs
 * under [prefsKey], with the day's show count and the last show time.
 */
open class BaseAdConfigManager(private val prefsKey: String) {

    private var enabled = false
    private var intervalMinutes = 0
    private var maxTimes = 0
    private var showCount = 0
    private var lastShowTime = 0L
    /**
     * Held only in memory, so it starts at 0 in each new manager.
     */
    private var lastRoundTime = 0L

    init {
        refreshConfig()
    }

    /** Stores the config (null: none, the ad is off) and applies it. */
    fun updateConfig(config: JSONObject?) {
        PrefsStore.putString(prefsKey, config?.toString() ?: "")
        refreshConfig()
    }

    /** Reloads the stored config and counters; a new day starts the show count again. */
    fun refreshConfig() {
        val config = try {
            JSONObject(PrefsStore.getString(prefsKey, ""))
        } catch (e: Exception) {
            null
        }
        // A missing or unparsable stored config leaves the ad off, with no interval and no cap.
        enabled = config?.optBoolean("onoff", false) ?: false
        intervalMinutes = config?.optInt("interval", 0) ?: 0
        maxTimes = config?.optInt("times", 0) ?: 0
        lastShowTime = PrefsStore.getLong("${prefsKey}_last_show_time", 0L)
        // The stored count applies only if it was saved today (yyyyMMdd in the device's time
        // zone); otherwise the day starts at 0.
        showCount = if (PrefsStore.getString("${prefsKey}_show_day", "") == today()) {
            PrefsStore.getInt("${prefsKey}_show_count", 0)
        } else {
            0
        }
    }

    fun isEnabled(): Boolean = enabled

    /** Whether today's cap still allows a show. */
    fun isAvailable(): Boolean = maxTimes <= 0 || showCount < maxTimes

    /** Whether an earlier show or round exists to count the interval from. */
    fun hasShowInterval(): Boolean = getLastShowTime() > 0

    /**
     * Minutes, which canShow turns into milliseconds: 30 gives 30 × 60 × 1000 = 1,800,000 ms that
     * must pass after the last show.
     */
    fun getIntervalMinutes(): Int = intervalMinutes

    /** The later of the last show and the last finished round. */
    fun getLastShowTime(): Long = maxOf(lastShowTime, lastRoundTime)

    /** On, under today's cap, and the interval since the last show has passed. */
    fun canShow(): Boolean =
        isEnabled() && isAvailable() && System.currentTimeMillis() - lastShowTime >= intervalMinutes * 60 * 1000L

    /** Counts a show. */
    fun onAdShown() {
        lastShowTime = System.currentTimeMillis()
        // A show on a new day restarts the count at 1. The day stamp is rewritten on every show,
        // so the next refresh keeps the count.
        showCount = if (PrefsStore.getString("${prefsKey}_show_day", "") == today()) showCount + 1 else 1
        PrefsStore.putLong("${prefsKey}_last_show_time", lastShowTime)
        PrefsStore.putString("${prefsKey}_show_day", today())
        PrefsStore.putInt("${prefsKey}_show_count", showCount)
    }

    /** Marks the end of a round (shown or not): the next round waits its interval from here. */
    fun onRoundFinished() {
        lastRoundTime = System.currentTimeMillis()
    }

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
