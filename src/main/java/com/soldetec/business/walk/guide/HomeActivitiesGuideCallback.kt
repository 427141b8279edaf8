/*
 * Adapts the network callback to one lambda that runs once for each result it receives. A null
 * result is parsed as "", which throws and ends in null. Because the whole parse, fromJson
 * included, sits inside the try, a malformed data field also gives null instead of an exception.
 */
package com.soldetec.business.walk.guide

import com.soldetec.business.network.HttpCallback
import com.soldetec.business.walk.bean.HomeActivitiesGuideBean
import com.soldetec.lib.common.util.JsonUtils
import org.json.JSONObject

/** Hands the guide of a code "0" answer to [callback]; any other answer or a failure gives null. */
class HomeActivitiesGuideCallback(private val callback: (HomeActivitiesGuideBean?) -> Unit) : HttpCallback {
    override fun onSuccess(result: String?) {
        val bean = try {
            val json = JSONObject(result ?: "")
            if (json.optString("code") == "0") JsonUtils.fromJson(json.optString("data"), HomeActivitiesGuideBean::class.java) else null
        } catch (e: Exception) {
            null
        }
        callback(bean)
    }

    override fun onFailure(error: String?) {
        callback(null)
    }
}
