/*
 * Sends the step-exchange requests through HttpRequest and unwraps the common envelope in data:
 * the body must parse, carry code "0", and contain a data object. getStepExchange turns that
 * object into a StepExchangeBean or reports failure. getBubbleReward passes only a successful
 * reward on and stays silent otherwise.
 */
package com.soldetec.business.stepexchange.repository

import com.soldetec.business.ApiEndpoints
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import com.soldetec.business.stepexchange.bean.StepExchangeBean
import org.json.JSONObject

/** The step-exchange requests: today's exchange state and step-bubble rewards. */
class StepExchangeRepository {

    interface StepExchangeListener {
        fun onSuccess(stepExchangeBean: StepExchangeBean)
        fun onFailure()
    }

    fun interface BubbleRewardListener {
        fun onGetBubbleRewardSuccess(rewardNum: String, rewardType: String)
    }

    fun getStepExchange(listener: StepExchangeListener) {
        // Uses the generic request with an empty parameter map; fields missing from data become 0
        // through optInt.
        HttpRequest.request(ApiEndpoints.STEP_EXCHANGE_URL, HashMap(), object : HttpCallback {
            override fun onSuccess(response: String) {
                val data = data(response)
                if (data == null) {
                    listener.onFailure()
                    return
                }
                // The arguments follow StepExchangeBean's constructor order: max, claimed, waiting
                // coin, single max, waiting step, type.
                listener.onSuccess(
                    StepExchangeBean(
                        data.optInt("max_step"), data.optInt("claimed_step"), data.optInt("wait_claim_coin"),
                        data.optInt("single_max_step"), data.optInt("wait_claim_step"), data.optInt("type")
                    )
                )
            }

            override fun onFailure(info: String) {
                listener.onFailure()
            }
        })
    }

    /** Claims a step bubble; only a paid reward reaches the listener, a refusal shows its message. */
    fun getBubbleReward(idx: Int, gotNum: String, listener: BubbleRewardListener) {
        // Both values are sent as strings; idx is converted and gotNum is passed as given.
        val params = hashMapOf("idx" to idx.toString(), "got_num" to gotNum)
        HttpRequest.post(ApiEndpoints.STEP_EXCHANGE_BUBBLE_URL, params, object : HttpCallback {
            override fun onSuccess(response: String) {
                // A parse failure, a refused code or a missing data object returns here without
                // calling the listener; network failures are not handled in this object.
                val data = data(response) ?: return
                listener.onGetBubbleRewardSuccess(data.optString("reward_num"), data.optString("reward_type"))
            }
        })
    }

    private fun data(response: String): JSONObject? {
        val json = try {
            JSONObject(response)
        } catch (e: Exception) {
            return null
        }
        // A non-"0" code shows the server's message as a toast before returning null, so neither
        // caller needs to show it again. A body that cannot be parsed shows nothing.
        if (json.optString("code") != "0") {
            ToastUtil.show(json.optString("message"))
            return null
        }
        // Null when data is absent or not an object, and both callers treat that like a failure.
        return json.optJSONObject("data")
    }
}
