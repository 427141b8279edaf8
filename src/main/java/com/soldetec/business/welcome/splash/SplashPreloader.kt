/*
 * The returned count is ignored; the call is made only for the loading it triggers ahead of the
 * splash decision.
 */
package com.soldetec.business.welcome.splash

import com.soldetec.business.welcome.config.SplashAdFrequency

/** Loads what the splash needs before the config poll ends. */
object SplashPreloader {
    @JvmStatic
    fun preload() {
        // The frequency cap reads its stored counters once; doing it here keeps that off the decision.
        SplashAdFrequency.getTodayOpenCount()
    }
}
