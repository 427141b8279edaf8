/*
 * Sends a string as a UTF-8 request body. The bytes are encoded once, at construction, so the
 * reported length always matches what writeTo writes.
 */
package com.soldetec.business.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A request body of [content] with the given media type. */
class ContentRequestBody(private val type: MediaType?, private val content: String) : RequestBody() {
    private val bytes = content.toByteArray(Charsets.UTF_8)

    override fun contentType(): MediaType? = type

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }
}
