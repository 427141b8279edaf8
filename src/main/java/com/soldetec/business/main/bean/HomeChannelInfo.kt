/*
 * A mutable holder with nullable page addresses; onOff starts as false.
 */
package com.soldetec.business.main.bean

/** An H5 channel of the home screen: its pages for logged-in and logged-out users. */
class HomeChannelInfo {
    var name: String? = null
    var onOff: Boolean = false
    var login_on_url: String? = null
    var login_off_url: String? = null
}
