/*
 * Decides once per launch whether a splash ad may show and keeps daily counters for that decision.
 * The counters are loaded from PrefsStore when the object is first used, held in memory, and
 * written back after each decision. The remote config works in three steps. A launch is not
 * eligible until the day's open count reaches number. Valid shows must be at least interval
 * seconds apart. No more than cap valid shows are allowed per day. updateConfig replaces the
 * config from JSON, and the next decision uses it at once.
 */
package com.soldetec.business.welcome.config

import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.welcome.bean.OpenSplashRemoteConfig
import com.soldetec.lib.common.util.DateUtils
import com.soldetec.lib.common.util.JsonUtils
import org.json.JSONObject

/**
 * 开屏频控
 * 配置格式：{"number":..., "cap":..., "interval":...}
 */
object SplashAdFrequency {

    /**
     * While this stays null, every launch is judged valid.
     */
    private var remoteConfig: OpenSplashRemoteConfig? = null
    /**
     * Nothing in this object writes the eCPM values after init, so they change only when the
     * stored strings are read again in a new process.
     */
    private var firstOpenEcpm: Double = 0.0
    private var secondOpenEcpm: Double = 0.0
    private var lastValidOpenTime: Long = 0
    private var todayOpenCount = 0
    private var todayValidCount = 0

    init {
        val configJson: String? = PrefsStore.getString("key_open_ad_config", "")
        if (!configJson.isNullOrEmpty()) {
            remoteConfig =
                JsonUtils.fromJson<OpenSplashRemoteConfig>(
                    configJson,
                    OpenSplashRemoteConfig::class.java
                )
        }
        firstOpenEcpm = PrefsStore.getString("key_first_open_ecpm", "0").toDouble()
        secondOpenEcpm = PrefsStore.getString("key_second_open_ecpm", "0").toDouble()
        lastValidOpenTime = PrefsStore.getLong("key_open_last_valid_open_time", 0)
        todayOpenCount = PrefsStore.getInt("key_open_today_num", 0)
        todayValidCount = PrefsStore.getInt("key_open_today_valid_num", 0)
    }


    fun getLastValidOpenTime(): Long {
        return lastValidOpenTime
    }

    fun getTodayOpenCount(): Int {
        return todayOpenCount
    }

    fun getTodayValidCount(): Int {
        return todayValidCount
    }

    fun getSecondOpenEcpm(): Double {
        return secondOpenEcpm
    }

    /**
     * 启动广告频控：返回本次启动是否展示开屏广告，并记录当天的次数
     */
    fun shouldShowSplashAd(): Boolean {
        // The launch is counted before the day check, and the day check then resets the count to 1
        // if this is a new day.
        todayOpenCount++
        // 是否同一天
        var isSameDay = DateUtils.isToday(
            getLastValidOpenTime()
        )
        // On a new day, lastValidOpenTime is set to now. Because isSameDay is false, the interval
        // check below is skipped for this launch.
        if (!isSameDay) {
            todayOpenCount = 1
            todayValidCount = 0
            lastValidOpenTime = System.currentTimeMillis()
            PrefsStore.putLong(
                "key_open_last_valid_open_time",
                lastValidOpenTime
            )
        }
        // With number = 3, the first and second launches of the day return false, and launches
        // from the third onward go on to the other checks.
        var valid = remoteConfig == null || todayOpenCount >= remoteConfig!!.number
        if (valid && remoteConfig != null) {
            if (isSameDay) {
                val curTime = System.currentTimeMillis()
                val lastTime = getLastValidOpenTime()
                // The range 1..<curTime leaves out an unset time of 0 and any time in the future.
                // With interval = 60 and the last valid show 30 s ago, valid becomes false.
                valid = !(lastTime in 1..<curTime &&
                        (curTime - getLastValidOpenTime()) < remoteConfig!!.interval * 1000
                        )
            }
            if (valid) {
                // With cap = 2 and two valid shows already today, the launch is rejected. If cap
                // was missing from the JSON, optInt stored 0, so no launch passes.
                if (getTodayValidCount() >= remoteConfig!!.cap) {
                    valid = false
                }
            }
        }
        if (valid) {
            lastValidOpenTime = System.currentTimeMillis()
            todayValidCount++
            PrefsStore.putLong(
                "key_open_last_valid_open_time",
                lastValidOpenTime
            )
            PrefsStore.putInt("key_open_today_valid_num", todayValidCount)
        }
        // The open count is saved on every call, whether or not the ad is shown.
        PrefsStore.putInt("key_open_today_num", todayOpenCount)
        return valid
    }


    /**
     * A null or malformed json throws inside the try and is only printed, leaving the config
     * unchanged. Missing keys become 0 through optInt.
     */
    fun updateConfig(json: String?) {
        try {
            val obj = JSONObject(json)
            if (remoteConfig == null) {
                remoteConfig = OpenSplashRemoteConfig()
            }
            remoteConfig!!.cap = obj.optInt("cap")
            remoteConfig!!.number = obj.optInt("number")
            remoteConfig!!.interval = obj.optInt("interval")
            PrefsStore.putString(
                "key_open_ad_config",
                JsonUtils.toJson(
                    remoteConfig!!
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when a positive threshold is stored and ecpm is strictly above it, and a
     * null ecpm counts as 0.0. With a threshold of 5.0, an ecpm of 5.0 gives false and 5.1 gives
     * true.
     */
    fun isAboveFirstOpenEcpm(ecpm: Double?): Boolean {
        return firstOpenEcpm > 0.0 && (ecpm
            ?: 0.0) > firstOpenEcpm
    }
}
