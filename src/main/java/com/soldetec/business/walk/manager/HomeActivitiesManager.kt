/*
 * Holds one process-wide HomeActivitiesManager that fetches the home activities guide and
 * publishes it to observers through guideLiveData.
 */
package com.soldetec.business.walk.manager

import androidx.lifecycle.MutableLiveData
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.walk.bean.HomeActivitiesGuideBean
import com.soldetec.business.walk.guide.HomeActivitiesGuideRequest

class HomeActivitiesManager {

    companion object {

        val instance: HomeActivitiesManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeActivitiesManager()
        }
    }

    val guideLiveData = MutableLiveData<HomeActivitiesGuideBean?>()
    private val guideRequest: HomeActivitiesGuideRequest by lazy { HomeActivitiesGuideRequest() }

    fun loadGuide() {
        // Logged-out users get null published without any request being made.
        if (UserSession.isLoggedIn().not()) {
            guideLiveData.value = null
            return
        }
        guideRequest.requestGuide {
            // LiveData's value setter must run on the main thread, so this assignment depends on
            // the request callback being delivered there.
            guideLiveData.value = it
        }
    }
}
