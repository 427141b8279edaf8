/*
 * Adapts an OkHttp callback to a suspended call. A transport error becomes code "-1" with the
 * exception message, and a non-2xx answer becomes its HTTP code with the body as the message.
 */
package com.soldetec.business.network

import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.common.arch.ResultException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

/** Resumes a coroutine with an OkHttp answer: the body of a 2xx, else the HTTP code as the error. */
class ResponseCallback(
    private val cont: CancellableContinuation<ApiResult<String>>,
    private val encrypt: Boolean
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (cont.isActive) cont.resume(ApiResult.Error(ResultException("-1", e.message)))
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.use { it.body()?.string() ?: "" }
        // The body is read and closed before this check, so the response is released even when the
        // coroutine was cancelled.
        if (!cont.isActive) return
        if (response.isSuccessful) {
            cont.resume(ApiResult.Success(body))
        } else {
            cont.resume(ApiResult.Error(ResultException(response.code().toString(), body)))
        }
    }
}
