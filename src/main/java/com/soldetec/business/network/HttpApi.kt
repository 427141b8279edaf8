/*
 * Wraps callback-based HTTP calls as suspending functions that return ApiResult, resuming the
 * coroutine from the request callbacks. request sends a GET for mode e_p and a POST otherwise.
 * post sends a prepared body, optionally encrypted, and sends its params map as headers. Failures
 * before sending resume with an Error carrying code -1, and the helpers format results for logging
 * and trim empty data fields from response text.
 */
package com.soldetec.business.network

import android.text.TextUtils
import com.beinasong.BeinasongHelper
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.common.arch.ResultException
import com.soldetec.business.util.Logger
import com.soldetec.lib.common.util.JsonUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType
import okhttp3.Request
import kotlin.coroutines.resume

/*
 * 重新封装http请求
 *
 */
object HttpApi {
    /**
     * Builds a log entry from the common session parameters merged with the call's params. Those
     * params first receive accid and deviceId, so the caller's map is changed. Any exception here
     * is only printed.
     */
    private fun logResult(url: String, params: HashMap<String, String>?, result: ApiResult<String>) {
        try {
            val resultStr = when (result) {
                is ApiResult.Success -> {
                    result.data
                }
                is ApiResult.Error -> {
                    "code = ${result.exception.errCode} msg = ${result.exception.msg}"
                }
            }
            params?.put("accid", UserSession.getAccid())
            params?.put("deviceId", UserSession.getDeviceId())
            val outcome = if (result is ApiResult.Success) "SUCCESS" else "FAILED"
            val mapParams = UserSession.getCommonParams()
            params?.run {
                mapParams.putAll(params)
            }
            Logger.log(
                "API_LOG",
                "$outcome\nURL = $url\nPARAMS = ${JsonUtils.mapToJson(mapParams)}\nRESULT = $resultStr\n"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    suspend fun request(
        url: String,
        params: HashMap<String, String>? = null,
        mode: String = "e_p",
        sign: Int = 0
    ): ApiResult<String> = suspendCancellableCoroutine { cont ->
        val callback = ResumeCallback(url, params, cont)
        // Only the GET path passes sign; POST ignores it.
        when (mode) {
            "e_p" -> HttpRequest.requestGet(url, params, sign, callback)
            else -> HttpRequest.requestPost(url, params, callback)
        }
    }

    suspend fun post(
        url: String,
        element: String,
        encrypt: Boolean = false,
        params: Map<String, String>? = null,
        type: MediaType = MediaType.parse("application/json;charset=UTF-8")
    ): ApiResult<String> = suspendCancellableCoroutine { cont ->
        try {
            // Each error path resumes the continuation once and sends no request.
            if (TextUtils.isEmpty(url)) {
                cont.resume(ApiResult.Error(ResultException("-1", "接口地址不能为空")))
            } else {
                if (TextUtils.isEmpty(element)) {
                    cont.resume(ApiResult.Error(ResultException("-1", "content不能为空")))
                } else {
                    val jsonStr: String = if (encrypt) {
                        // With encrypt set, the element is turned into a map by BeinasongHelper.ep
                        // and serialized to JSON without HTML escaping, so characters such as <
                        // stay literal.
                        val encrypted: Map<String, String> = BeinasongHelper.ep(element)
                        JsonUtils.mapToJsonNoHtmlEscaping(encrypted)
                    } else {
                        element
                    }
                    val body = ContentRequestBody(type, jsonStr)
                    val requestBuilder = Request.Builder()
                        .url(url)
                        .post(body)
                    // Entries of params become request headers, not body fields. A null key is
                    // skipped and a null value is sent as an empty header.
                    if (params != null) {
                        for ((k, v) in params) {
                            // Java调用方可能传入null的key或value
                            val key: String? = k
                            val value: String? = v
                            if (key != null) {
                                requestBuilder.addHeader(key, value ?: "")
                            }
                        }
                    }
                    val request = requestBuilder.build()
                    // The call runs asynchronously, and ResponseCallback resumes the coroutine,
                    // receiving encrypt as well.
                    HttpRequest.client.newCall(request).enqueue(ResponseCallback(cont, encrypt))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            cont.resume(ApiResult.Error(ResultException("-1", e.message)))
        }
    }

    /**返回值中data是空对象或空数组时，这里去除掉*/
    private fun stripEmptyData(bodyStr: String): String {
        // Only the exact text with a leading comma and no spaces matches, so {"code":0,"data":{}}
        // becomes {"code":0}. If an empty object is found, an empty array in the same text is left
        // alone.
        return if (bodyStr.contains(",\"data\":{}")) {
            bodyStr.replace(",\"data\":{}", "")
        } else if (bodyStr.contains(",\"data\":[]")) {
            bodyStr.replace(",\"data\":[]", "")
        } else {
            bodyStr
        }
    }


}
