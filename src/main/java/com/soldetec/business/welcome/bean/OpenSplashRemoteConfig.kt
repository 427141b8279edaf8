package com.soldetec.business.welcome.bean

/** The splash-ad frequency config: [number] shows a day, [cap] valid shows, [interval] seconds apart. */
class OpenSplashRemoteConfig {
    var number: Int = 0
    var cap: Int = 0
    var interval: Int = 0
}
