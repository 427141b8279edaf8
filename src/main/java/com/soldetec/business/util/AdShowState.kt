package com.soldetec.business.util

/** Which full-screen pieces are showing now, so that they do not open over one another. */
object AdShowState {
    @JvmStatic
    var isSplashShowing = false

    @JvmStatic
    var isInterstitialShowing = false

    @JvmStatic
    var isRedPackageShowing = false
}
