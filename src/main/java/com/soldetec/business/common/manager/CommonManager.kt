/*
 * One shared instance holds two LiveData pairs that refresh fills from a single asset request, so
 * screens observe them instead of asking the backend themselves. Both pairs carry the same coin
 * count from that answer. Nothing is requested when no one is logged in. On a parse failure both
 * values stay as they were.
 */
package com.soldetec.business.common.manager

import androidx.lifecycle.MutableLiveData
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import org.json.JSONObject

/** The user's coins and money from the backend, for every screen that shows them. */
class CommonManager private constructor() {
    /** (coins, money in yuan) */
    val moneyLiveData = MutableLiveData<Pair<Int, String>>()

    /** (coins, cash balance in yuan) */
    val balanceLiveData = MutableLiveData<Pair<Int, String>>()

    fun refresh() {
        if (!UserSession.isLoggedIn()) return
        HttpRequest.request(ApiEndpoints.USER_ASSET_URL, null, object : HttpCallback {
            override fun onSuccess(response: String) {
                val data = try {
                    JSONObject(response).optJSONObject("data")
                } catch (e: Exception) {
                    null
                } ?: return
                val coin = data.optInt("coin")
                // Missing money or balance fields read as "0", and a missing coin field as 0.
                moneyLiveData.value = Pair(coin, data.optString("money", "0"))
                balanceLiveData.value = Pair(coin, data.optString("balance", "0"))
            }
        })
    }

    companion object {
        private val instance = CommonManager()

        @JvmStatic
        fun getInstance(): CommonManager = instance
    }
}
