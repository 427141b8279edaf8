/*
 * Adapts HttpCallback to a suspended call and puts the url before the failure text, in the form
 * "url: HTTP 404". Each method resumes only while the continuation is active, so a cancelled
 * caller is never resumed.
 */
package com.soldetec.business.network

import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.common.arch.ResultException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes a coroutine with the request's body, or with the failure as code "-1". */
class ResumeCallback(
    private val url: String,
    private val params: HashMap<String, String>?,
    private val cont: CancellableContinuation<ApiResult<String>>
) : HttpCallback {
    override fun onSuccess(response: String?) {
        if (cont.isActive) cont.resume(ApiResult.Success(response ?: ""))
    }

    override fun onFailure(info: String?) {
        if (cont.isActive) cont.resume(ApiResult.Error(ResultException("-1", "$url: $info")))
    }
}
