/*
 * A namespace interface only: its nested callback is the single way a splash presenter hands
 * control back to its screen.
 */
package com.soldetec.business.welcome.splash

/** What a splash screen and its ad presenter say to each other. */
interface SplashContract {
    interface SplashCallback {
        /** The splash (ad or no ad) is over: the screen moves on. */
        fun onSplashFinished()
    }
}
