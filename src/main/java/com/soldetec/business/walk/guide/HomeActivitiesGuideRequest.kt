/*
 * Requests the home activities guide for the logged-in user, sending the session token under the
 * key lt and handing the reply to HomeActivitiesGuideCallback, which wraps the caller's lambda.
 */
package com.soldetec.business.walk.guide

import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.network.HttpRequest
import com.soldetec.business.walk.bean.HomeActivitiesGuideBean

class HomeActivitiesGuideRequest {

    fun requestGuide(callback: (HomeActivitiesGuideBean?) -> Unit) {
        val params = HashMap<String, String>()
        val token = UserSession.getLoginToken()
        params["lt"] = token
        HttpRequest.request(
            ApiEndpoints.homeActivitiesGuide,
            params,
            HomeActivitiesGuideCallback(callback)
        )
    }
}
