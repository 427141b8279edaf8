package com.soldetec.business.image

class ImageUrlHelper {
    companion object {
        /** Whether [url] is an http(s) address that can be loaded. */
        fun isValidUrl(url: String?): Boolean =
            !url.isNullOrBlank() && (url.startsWith("http://") || url.startsWith("https://"))
    }
}
