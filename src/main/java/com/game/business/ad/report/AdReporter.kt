/*
 * Turns one ad event into a JSON string for logging, built from an AdRequestInfo and the ATAdInfo
 * for that ad. Each public report method gets the same flat map of string fields from
 * buildCommonParams, adds any fields of its own, nests the map under one event key such as
 * sdkshow, and serializes it. Nothing here sends the text, so callers must pass it on. A separate
 * listener uploads TopOn logs whenever an activity pauses.
 */
package com.game.business.ad.report

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.network.gdt.GDTATConst
import com.kwad.sdk.api.KsAdSDK
import com.game.business.ad.AdManager
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.app.base.AppState
import com.soldetec.lib.common.util.JsonUtils
import java.math.BigDecimal

/**
 * Holds no state besides lifecycleListener, so the report methods can be called in any order, and
 * each call builds a new map.
 */
object AdReporter {

    /** The global Activity lifecycle monitoring is used to report necessary paging data
     * 全局Activity生命周期监听, 用来上报必要的上下页余留数据*/
    @JvmField
    var lifecycleListener: AppState.ActivityLifecycleListener = object : AppState.ActivityLifecycleListener {
        // Only a pause triggers an upload, and resume does nothing. As a @JvmField var, Java reads
        // the listener as a plain static field, and any code may replace it.
        override fun onActivityPaused(activity: Activity) {
            TopOnLogReport.uploadTopOnLog()
        }

        override fun onActivityResumed(activity: Activity) {
        }
    }

    /**
     * This is the only caller that passes isSdkRequest true to buildCommonParams. It also adds
     * requests = 1 before wrapping the map under sdkrequest.
     */
    fun reportRequest(adRequestInfo: AdRequestInfo, atAdInfo: ATAdInfo? = null): String {
        val properties = buildCommonParams(adRequestInfo, atAdInfo, true)
        properties["requests"] = "1"
        val map = HashMap<String, Any>()
        map["sdkrequest"] = properties
        return JsonUtils.mapToJsonNoHtmlEscaping(map)
    }

    fun reportReturn(
        adRequestInfo: AdRequestInfo,
        atAdInfo: ATAdInfo? = null,
        adError: AdError? = null
    ): String {
        val properties = buildCommonParams(adRequestInfo, atAdInfo, false)
        // A failed load goes under the same sdkreturn key as a success and is marked only by
        // returns = 0 and errorcode. A success carries no errorcode key at all.
        if (adError != null) {
            properties["errorcode"] = adError.code
            properties["returns"] = "0"//错误上报
        } else {
            properties["returns"] = "1"//正常上报
        }
        val map = HashMap<String, Any>()
        map["sdkreturn"] = properties
        return JsonUtils.mapToJsonNoHtmlEscaping(map)
    }

    /**
     * Show and click add nothing to the common fields, so only the key sdkshow or sdkclick tells
     * them apart. A null adRequestInfo leaves route_id, gametype and pagetype empty.
     */
    fun reportShow(adRequestInfo: AdRequestInfo?, atAdInfo: ATAdInfo?): String {
        val properties = buildCommonParams(adRequestInfo, atAdInfo, false)
        val map = HashMap<String, Any>()
        map["sdkshow"] = properties
        return JsonUtils.mapToJsonNoHtmlEscaping(map)
    }

    fun reportClick(adRequestInfo: AdRequestInfo?, atAdInfo: ATAdInfo?): String {
        val properties = buildCommonParams(adRequestInfo, atAdInfo, false)
        val map = HashMap<String, Any>()
        map["sdkclick"] = properties
        return JsonUtils.mapToJsonNoHtmlEscaping(map)
    }

    /**
     * ecpm filter
     * ecpm过滤上报
     * @param adRequestInfo AdRequestInfo?
     * @param atAdInfo ATAdInfo?
     * @return String
     */
    fun reportFilter(
        adRequestInfo: AdRequestInfo?,
        atAdInfo: ATAdInfo? = null,
        filterValue: String = AdManager.getEcpm(adRequestInfo?.pgType).toString(),
        isNativeExpress: Boolean? = false
    ): String {
        // The default filterValue is worked out at each call that omits it, from AdManager.getEcpm
        // for this pgType, which is null when adRequestInfo is null.
        val properties = buildCommonParams(adRequestInfo, atAdInfo, false)
        properties["filtercode"] = "100"
        properties["filtervalue"] = filterValue
        // A null isNativeExpress is written as the text "null", and the default is written as
        // "false".
        properties["isNativeExpress"] = isNativeExpress.toString()
        val map = HashMap<String, Any>()
        map["sdkfilter"] = properties
        return JsonUtils.mapToJsonNoHtmlEscaping(map)
    }

    /**
     * build base reporting log parameters
     * 構建基礎上報日誌參數
     * @param adRequestInfo AdRequestInfo?
     * @param atAdInfo ATAdInfo?
     * @param isSdkRequest Boolean
     * @return MutableMap<String, String>
     */
    private fun buildCommonParams(
        adRequestInfo: AdRequestInfo?,
        atAdInfo: ATAdInfo?,
        isSdkRequest: Boolean
    ): MutableMap<String, String> {
        val prop = HashMap<String, String>()
        // For sdkrequest the four network fields are blank even when atAdInfo is given, and every
        // other field is still filled. A missing atAdInfo maps to firm id 0, which has no platform
        // name or version.
        prop["platform"] = if (isSdkRequest) "" else getPlatformName(atAdInfo?.networkFirmId ?: 0)// sdkrequest"" 除外
        prop["platform_version"] = if (isSdkRequest) "" else getSdkVersion(
            atAdInfo?.networkFirmId ?: 0
        )// sdkrequest"" 除外
        prop["network_firm_id"] = if (isSdkRequest) "" else "${atAdInfo?.networkFirmId}"// sdkrequest"" 除外
        prop["network_placement_id"] =
            if (isSdkRequest) "" else "${atAdInfo?.networkPlacementId ?: ""}"// sdkrequest 时候"" 除外
        prop["adsource_id"] = "${atAdInfo?.adsourceId ?: ""}"
        // A bare template without ?: "" sends the text "null" when atAdInfo or the value is null.
        // The same holds for network_firm_id on reports other than sdkrequest.
        prop["adsource_index"] = "${atAdInfo?.adsourceIndex}"
        prop["adsource_isheaderbidding"] = "${atAdInfo?.isHeaderBiddingAdsource}"
        // Both money fields go through BigDecimal so they print without an exponent. An ecpm of
        // 1.0E-4 becomes 0.00010, and a missing value becomes 0.
        val ecpm = atAdInfo?.ecpm?.toString() ?: "0"
        prop["ecpm"] = BigDecimal(ecpm).toPlainString()
        prop["show_id"] = atAdInfo?.showId ?: ""
        val publisherRevenue = atAdInfo?.publisherRevenue?.toString() ?: "0"
        prop["publisher_revenue"] = BigDecimal(publisherRevenue).toPlainString()
        prop["currency"] = atAdInfo?.currency ?: ""
        prop["nation"] = atAdInfo?.country ?: ""
        prop["adunit_id"] = atAdInfo?.topOnPlacementId ?: ""
        prop["adunit_format"] = atAdInfo?.topOnAdFormat ?: ""
        prop["ecpm_precision"] = atAdInfo?.ecpmPrecision ?: ""
        prop["network_type"] = atAdInfo?.adNetworkType ?: ""
        prop["ecpm_level"] = "${atAdInfo?.ecpmLevel}"
        prop["segment_id"] = "${atAdInfo?.segmentId}"
        prop["scenario_id"] = "${atAdInfo?.scenarioId ?: ""}"
        prop["scenario_reward_name"] = "${atAdInfo?.scenarioRewardName ?: ""}"
        prop["scenario_reward_number"] = "${atAdInfo?.scenarioRewardNumber}"
        prop["channel"] = "${atAdInfo?.channel ?: ""}"
        prop["sub_channel"] = "${atAdInfo?.subChannel ?: ""}"
        prop["custom_rule"] = "${atAdInfo?.customRule ?: ""}"
        prop["abtest_id"] = "${atAdInfo?.aBTestId}"
        // ext_info holds the whole extInfoMap as a JSON string inside this map, so its quotes are
        // escaped again when the outer map is serialized.
        prop["ext_info"] = JsonUtils.mapToJsonNoHtmlEscaping(atAdInfo?.extInfoMap)
        prop["topon_version"] = ATSDK.getSDKVersionName() ?: ""
        prop["logtype"] = "topon"
        // These three fields come from adRequestInfo alone, so they are still filled when atAdInfo
        // is null.
        prop["route_id"] = adRequestInfo?.routeId ?: ""
        prop["gametype"] = adRequestInfo?.gameType ?: ""
        prop["pagetype"] = adRequestInfo?.pgType ?: ""
        return prop
    }

    /**
     * advertiser name
     * 廣告商名稱
     * @param networkFirmId Int
     * @return String
     */
    private fun getPlatformName(networkFirmId: Int): String {
        // An id outside these five gives an empty name. A new id also needs a case in
        // getSdkVersion.
        return when (networkFirmId) {
            8 -> "gdtsdk"
            15 -> "toutiaosdk"
            22 -> "baidusdk"
            28 -> "kuaishousdk"
            66 -> "TopOnAdx"
            else -> ""
        }
    }

    /**
     * sdk type
     * 廣告商SDK版本號
     * @param networkFirmId Int
     */
    private fun getSdkVersion(networkFirmId: Int): String {
        // Ids 8 and 28 ask the linked SDK for its version at run time. Ids 15 and 22 return fixed
        // text that has to be edited by hand.
        return when (networkFirmId) {
            8 -> GDTATConst.getNetworkVersion() ?: ""
            15 -> "6.1.0.7"
            22 -> "9.35"
            28 -> KsAdSDK.getSDKVersion() ?: ""
            else -> ""
        }
    }

}
