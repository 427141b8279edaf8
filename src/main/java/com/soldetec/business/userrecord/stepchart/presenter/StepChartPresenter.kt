/*
 * Requests the step chart endpoint with empty parameters and turns the answer's data.list array
 * into StepChartBean objects, one per day, which it passes to the view. Every path through the
 * HTTP callback ends in exactly one of the view's two methods.
 */
package com.soldetec.business.userrecord.stepchart.presenter

import com.soldetec.business.ApiEndpoints
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import com.soldetec.business.userrecord.stepchart.bean.StepChartBean
import org.json.JSONObject

/** Loads the last seven days of steps for a step chart. */
class StepChartPresenter(private val view: StepChartView) {

    interface StepChartView {
        fun onChartLoaded(beanList: List<StepChartBean?>)
        fun onChartError(message: String)
    }

    fun loadStepChart() {
        HttpRequest.request(ApiEndpoints.STEP_CHART_URL, HashMap(), object : HttpCallback {
            override fun onSuccess(response: String) {
                val json = try {
                    JSONObject(response)
                } catch (e: Exception) {
                    view.onChartError(e.message ?: "")
                    return
                }
                val list = json.optJSONObject("data")?.optJSONArray("list")
                // An answer counts only when code is the string "0" and the list exists; otherwise
                // the backend's message is passed on, which may be empty.
                if (json.optString("code") != "0" || list == null) {
                    view.onChartError(json.optString("message"))
                    return
                }
                // Entries that are not objects are dropped rather than turned into empty days, so
                // [{...}, 5] yields one bean; missing fields fall back to "" and 0.
                val days = (0 until list.length()).mapNotNull { list.optJSONObject(it) }.map {
                    StepChartBean(it.optString("date"), it.optInt("step"), it.optInt("goal"))
                }
                view.onChartLoaded(days)
            }

            override fun onFailure(info: String) {
                view.onChartError(info)
            }
        })
    }
}
