package com.soldetec.business.welcome.splash

interface SplashContract {
    /** Told when the splash (ad or wait) is over. */
    interface SplashCallback {
        fun onSplashFinished()
    }
}
