/*
 * Plain mutable holder; all three values read 0 until assigned.
 */
package com.soldetec.business.welcome.bean

/** Splash-ad frequency config: [number] launches a day before an ad, [cap] ads a day, [interval] seconds apart. */
class OpenSplashRemoteConfig {
    var number: Int = 0
    var cap: Int = 0
    var interval: Int = 0
}
