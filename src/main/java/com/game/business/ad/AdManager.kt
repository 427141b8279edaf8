/*
 * Keeps a price floor and a cooldown for each ad key, tracks which page positions are active, and
 * builds encrypted bidding parameters. fetchAdConfig replaces adConfigMap from the network and
 * writes it to the key_ad_config_cache preference, which init reads back so the rules survive a
 * restart. filterLowEcpm rejects a bid below a key's ecpm floor and stamps lastFilterTime. After
 * that stamp, isFilteredByTime reports the key as blocked for limit_time minutes, so the two
 * methods are linked only through the map entries they share. Keys missing from the map are never
 * filtered and get an ecpm of 0.0.
 */
package com.game.business.ad

import android.text.TextUtils
import com.beinasong.BeinasongHelper
import com.soldetec.business.ad.bean.AdConfigInfo
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.network.HttpApi
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.lib.common.util.JsonUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object AdManager {

    private var firstOpenEcpm: Double = 0.0
    private var secondOpenEcpm: Double = 0.0
    /**
     * Callers can read this map but not reassign it; it is refilled in place with clear then
     * putAll, so a reference a caller holds sees the new entries.
     */
    var adConfigMap = HashMap<String, AdConfigInfo>()
        private set
    /**
     * The copy-on-write list lets contains and iteration run while other threads add or remove. It
     * allows duplicates, and each remove drops only one occurrence, so a position added twice
     * stays active after one removal.
     */
    private val activePositions = CopyOnWriteArrayList<String>()

    init {
        val firstOpen = PrefsStore.getString("key_first_open_ecpm", "0")
        firstOpenEcpm = firstOpen.toDouble()
        val secondOpen = PrefsStore.getString("key_second_open_ecpm", "0")
        secondOpenEcpm = secondOpen.toDouble()
        // The cache read is guarded so that missing or malformed cached JSON leaves the map empty
        // instead of failing the object's initialisation.
        try {
            val json = PrefsStore.getString("key_ad_config_cache", "{}")
            val cachedMap = JsonUtils.fromJson<HashMap<String, AdConfigInfo>>(
                json,
                object : com.google.gson.reflect.TypeToken<HashMap<String, AdConfigInfo>>() {}.type
            )
            cachedMap?.let { adConfigMap.putAll(it) }
        } catch (_: Exception) {
        }
    }
    fun getAdKey(adSource:String?) = ""

    /**
     * 获取广告配置信息
     */
    fun fetchAdConfig() {
        // This runs on GlobalScope and gives callers no completion signal; reads made before it
        // finishes still see the previous map.
        GlobalScope.launch {
            val httpResult = HttpApi.request(ApiEndpoints.AD_LOW_PRICE_CONFIG_URL)
            // Any non-success result leaves both adConfigMap and the cache untouched.
            if (httpResult is ApiResult.Success) {
                var resultJson: String? = httpResult.data
                // An empty body becomes null, which leaves tempConfigMap empty below.
                resultJson = if (resultJson != null && resultJson.isNotEmpty()) {
                    resultJson
                } else {
                    null
                }
                // 无数据时配置被清空. A body that is not JSON counts as a failed request, and the
                // old config stays.
                val jsonObject = if (resultJson != null) {
                    try { JSONObject(resultJson) } catch (e: JSONException) { return@launch }
                } else null
                val tempConfigMap = HashMap<String, AdConfigInfo>()
                val dataObject = jsonObject?.optJSONObject("data")
                if (dataObject != null) {
                    val keys = dataObject.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val adConfigObject = dataObject.optJSONObject(key)
                            // Entries whose value is not an object are skipped. A missing ecpm
                            // becomes NaN from optDouble, and since no bid compares below NaN that
                            // key is never filtered; a missing limit_time becomes 0, which gives
                            // no cooldown.
                            if (adConfigObject == null) {
                                continue
                            }
                            val adConfigInfo = AdConfigInfo()
                            adConfigInfo.ecpm = adConfigObject.optDouble("ecpm")
                            adConfigInfo.limit_time = adConfigObject.optInt("limit_time")
                            tempConfigMap[key] = adConfigInfo
                        }
                    }
                }
                // Each key present in both maps keeps its lastFilterTime, so a refresh does not
                // end a running cooldown; keys new to the map start at 0 and are not filtered.
                for (key in tempConfigMap.keys) {
                    if (adConfigMap.containsKey(key)) {
                        tempConfigMap[key]?.lastFilterTime = adConfigMap[key]?.lastFilterTime ?: 0
                    }
                }
                // The new map is swapped in only after it is fully built, then persisted for the
                // next start-up.
                adConfigMap.clear()
                adConfigMap.putAll(tempConfigMap)
                PrefsStore.put("key_ad_config_cache", JsonUtils.toJson(adConfigMap))
            }
        }
    }

    /**
     * 是否在禁告时间内
     */
    fun isFilteredByTime(adKey: String?): Boolean {
        // Example: limit_time 5 gives 5*60*1000 = 300000 ms, so a key stamped 120000 ms ago is
        // still filtered. A lastFilterTime of 0 lies far in the past, so that key is free.
        if (!adConfigMap.containsKey(adKey)) {
            return false
        }
        val adConfigInfo = adConfigMap[adKey]
        return if (adConfigInfo == null) {
            false
        } else System.currentTimeMillis() - adConfigInfo.lastFilterTime < adConfigInfo.limit_time * 60 * 1000
    }

    /**
     * 过滤当前广告ECPM（是否过滤当前ecpm对应的广告）
     * @param adKey 广告缓存key
     * @param ecpm 广告ecpm
     */
    fun filterLowEcpm(adKey: String?, ecpm: Double?): Boolean {
        // Unknown keys are never filtered and nothing is stamped.
        if (!adConfigMap.containsKey(adKey)) {
            return false
        }
        val adConfigInfo = adConfigMap[adKey]
        val minEcpm = adConfigInfo?.ecpm ?: 0.0
        // Example: with a floor of 2.0, a bid of 1.5 returns true, stamps the current time and
        // persists the map so the cooldown outlasts a restart. A null bid, or one at or above the
        // floor, returns false and changes no state.
        return if (ecpm != null && ecpm < minEcpm) {
            adConfigInfo?.lastFilterTime = System.currentTimeMillis()
            PrefsStore.put("key_ad_config_cache", JsonUtils.toJson(adConfigMap))
            true
        } else {
            false
        }
    }

    /**
     * 获取当前广告对应的ECPM值
     */
    fun getEcpm(adKey: String?): Double {
        if (!adConfigMap.containsKey(adKey)) {
            return 0.0
        }
        val adConfigInfo = adConfigMap[adKey]
        return adConfigInfo?.ecpm ?: 0.0
    }

    /**
     * The id is a millisecond timestamp followed directly by a random UUID, with no separator.
     */
    fun generateRequestId(): String = System.currentTimeMillis().toString() + java.util.UUID.randomUUID()

    /**
     * 构建广告竞价加密参数
     */
    fun buildEncryptedParams(info: AdRequestInfo?, ecpm: Double): String {
        val map = HashMap<String, Any>()
        // The bid is sent multiplied by 100 with two decimals, and Locale.US keeps a dot as the
        // separator; for example, ecpm 1.2345 becomes "123.45".
        map["biddingprice"] = String.format(Locale.US, "%.2f", ecpm * 100)
        map["gametype"] = info?.gameType ?: ""
        map["pgtype"] = info?.pgType ?: ""
        map["adtype"] = ""
        map["platform"] = ""
        val json = JsonUtils.toMapJson(map) ?: ""
        // Any exception from the encryption helper is printed and turned into an empty string, so
        // callers must treat "" as failure.
        return try {
            BeinasongHelper.eps(json)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 将页面标记为活跃状态
     */
    fun addActivePosition(position: String) {
        // Empty positions never enter the list.
        if (TextUtils.isEmpty(position))
            return
        activePositions.add(position)
    }

    /**
     * 将页面标记为非活跃状态
     */
    fun removeActivePosition(position: String?) {
        if (activePositions.contains(position)) {
            activePositions.remove(position)
        }
    }

    /**
     * 检查页面是否活跃（轮询运行中时始终视为活跃）
     */
    fun isPositionActive(position: String?): Boolean {
        // In audit mode every position counts as active, even null or one that was never added.
        if (PollingManager.isAuditMode()) {
            return true
        }
        return activePositions.contains(position)
    }

    /**
     * 清空所有活跃状态
     */
    fun clearActivePositions() {
        activePositions.clear()
    }

    /**
     * Stores the current time in milliseconds under its own preference key.
     */
    fun saveLastVideoWatchTime() {
        PrefsStore.put("key_last_ad_video_watch_time_cache", System.currentTimeMillis())
    }


}
