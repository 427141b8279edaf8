/*
 * Calls four task endpoints. queryTaskInfo uses the callback-style HttpRequest. The open, double
 * and draw calls are suspend functions that post through HttpApi and return the parsed result.
 * Every answer goes through dataOf, which needs valid JSON with code "0" and a data object;
 * anything else gives null. The open call sends the round number from an earlier queryTaskInfo
 * result, or 0 when there is none.
 */
package com.soldetec.business.cashpacket

import com.soldetec.business.ApiEndpoints
import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.network.HttpApi
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import com.soldetec.business.walk.bean.HomeVideoTaskInfo
import org.json.JSONObject

/**
 * Requests of the home video cash task. A failed request or an answer whose code is not "0" gives
 * null (queryTaskInfo then calls nothing back).
 */
object CashPacketManager {

    fun queryTaskInfo(callback: (HomeVideoTaskInfo?) -> Unit) {
        HttpRequest.request(ApiEndpoints.VIDEO_CASH_TASK_INFO, null, object : HttpCallback {
            override fun onSuccess(response: String?) {
                val data = dataOf(response) ?: return
                // Missing fields read as 0 through optInt.
                callback(HomeVideoTaskInfo(data.optInt("status"), data.optInt("round_now_times"), data.optInt("round_max_times")))
            }
        })
    }

    /** Opens this round's packet: (reward type, 1 = cash in fen, else coins; amount). */
    suspend fun openPacketReward(info: HomeVideoTaskInfo?): Pair<Int?, Long>? {
        val params = hashMapOf("round_now_times" to (info?.round_now_times ?: 0).toString())
        return rewardOf(HttpApi.request(ApiEndpoints.VIDEO_CASH_TASK_OPEN, params, "post"))
    }

    /** Doubles the packet just opened: the same pair as [openPacketReward]. */
    suspend fun openDoublePacket(): Pair<Int?, Long>? {
        return rewardOf(HttpApi.request(ApiEndpoints.VIDEO_CASH_TASK_DOUBLE, hashMapOf(), "post"))
    }

    /** The round's lucky draw: (1 = won cash, money in yuan, the draw's number). */
    suspend fun drawLuckyPacket(): Triple<Int, String, Int>? {
        val data = dataOf(HttpApi.request(ApiEndpoints.VIDEO_CASH_TASK_DRAW, hashMapOf(), "post")) ?: return null
        // A missing money field reads as "0", and a missing win or count as 0, so a missing win
        // reads as not won.
        return Triple(data.optInt("win"), data.optString("money", "0"), data.optInt("count"))
    }

    private fun rewardOf(result: ApiResult<String>): Pair<Int?, Long>? {
        val data = dataOf(result) ?: return null
        // The type is null when the field is absent, so callers can tell that case from a real 0.
        // A missing reward reads as 0.
        return Pair(if (data.has("type")) data.optInt("type") else null, data.optLong("reward"))
    }

    private fun dataOf(result: ApiResult<String>): JSONObject? =
        if (result is ApiResult.Success) dataOf(result.data) else null

    private fun dataOf(response: String?): JSONObject? {
        return try {
            // A null response is parsed as an empty string, which throws and lands in the catch,
            // so the result is null.
            val json = JSONObject(response ?: "")
            if (json.optString("code") == "0") json.optJSONObject("data") else null
        } catch (e: Exception) {
            null
        }
    }
}
