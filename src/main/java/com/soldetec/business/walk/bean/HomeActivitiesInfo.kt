/*
 * Plain nullable string fields named like the backend's keys; jump_type stays text, so its codes
 * are strings such as "1" rather than numbers.
 */
package com.soldetec.business.walk.bean

/**
 * A home activity bubble: what a tap does (jump_type 1 opens jump_url, 56 the red packet, 57 the
 * video cash dialog) and the JSON of its red packet or video cash config (ext_info).
 */
class HomeActivitiesInfo {
    var jump_type: String? = null
    var jump_url: String? = null
    var ext_info: String? = null
}
