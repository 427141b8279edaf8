/*
 * Three process-wide flags, each set and cleared by the code that shows that ad; JvmStatic gives
 * Java callers static accessors.
 */
package com.soldetec.business.util

/** Which full-screen ad or ad dialog is on screen now, so others do not show on top of it. */
object AdShowState {
    @JvmStatic
    var isSplashShowing = false

    @JvmStatic
    var isInterstitialShowing = false

    @JvmStatic
    var isRedPackageShowing = false
}
