/*
 * A mutable holder; title and jump_url may be null, and onoff starts as false.
 */
package com.soldetec.business.main.bean

/** The home tab config from polling (pref polling_home_tab_config): shown only when [onoff]. */
class HomeTabBean {
    var title: String? = null
    var onoff: Boolean = false
    var jump_url: String? = null
}
