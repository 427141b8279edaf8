/*
 * Sends backend requests on one shared OkHttp client with a 10-second connect timeout and a
 * 15-second read timeout. Each public entry first merges the caller's parameters over the
 * session's common ones, then builds a GET query or a form body and enqueues the call. Results are
 * posted to the main thread through MainHandler.
 */
package com.soldetec.business.network

import com.soldetec.business.app.user.UserSession
import com.soldetec.lib.common.util.MainHandler
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Requests to the backend on OkHttp. Every request carries the session's common parameters;
 * the callback runs on the main thread: onSuccess with the body of a 2xx answer, else onFailure.
 */
object HttpRequest {
    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /** GET with [params] as the query. */
    @JvmStatic
    fun request(url: String, params: Map<String, String>?, callback: HttpCallback?) {
        requestGet(url, params, 0, callback)
    }

    /** GET; [sign] = 1 adds a "sign" parameter over the sorted parameters. */
    @JvmStatic
    fun requestGet(url: String, params: Map<String, String>?, sign: Int, callback: HttpCallback?) {
        val all = withCommon(params)
        // The sign is the Java string hash of the parameters sorted by key and joined as k=v with
        // "&". For example, {b=2, a=1} hashes "a=1&b=2". It is added after the merge, so it covers
        // the common parameters too.
        if (sign == 1) {
            all["sign"] = all.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }.hashCode().toString()
        }
        val httpUrl = HttpUrl.parse(url)
        // A URL that HttpUrl cannot parse is reported through onFailure instead of throwing.
        if (httpUrl == null) {
            fail(callback, "bad url: $url")
            return
        }
        val builder = httpUrl.newBuilder()
        all.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        send(Request.Builder().url(builder.build()).get().build(), callback)
    }

    /** POST of [params] as a form. */
    @JvmStatic
    fun post(url: String, params: Map<String, String>?, callback: HttpCallback?) {
        requestPost(url, params, callback)
    }

    @JvmStatic
    fun requestPost(url: String, params: Map<String, String>?, callback: HttpCallback?) {
        val form = FormBody.Builder()
        withCommon(params).forEach { (k, v) -> form.add(k, v) }
        val request = try {
            // Request.Builder.url throws IllegalArgumentException on a malformed URL, and the
            // catch turns it into a failure callback.
            Request.Builder().url(url).post(form.build()).build()
        } catch (e: IllegalArgumentException) {
            fail(callback, e.message)
            return
        }
        send(request, callback)
    }

    @JvmStatic
    fun execute(request: GetRequest, callback: HttpCallback?) {
        request(request.url, request.params, callback)
    }

    private fun withCommon(params: Map<String, String>?): HashMap<String, String> {
        val all = HashMap(UserSession.getCommonParams())
        // A caller value wins over a common value with the same key. A null key is skipped, and a
        // null value is sent as an empty string.
        params?.forEach { (k, v) -> if (k != null) all[k] = v ?: "" }
        return all
    }

    private fun send(request: Request, callback: HttpCallback?) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                fail(callback, e.message ?: "network error")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and the response closed on OkHttp's thread. On a non-2xx answer
                // the body is dropped and only the code is reported, for example "HTTP 500".
                val body = response.use { it.body()?.string() ?: "" }
                if (response.isSuccessful) {
                    MainHandler.getHandler().post { callback?.onSuccess(body) }
                } else {
                    fail(callback, "HTTP ${response.code()}")
                }
            }
        })
    }

    private fun fail(callback: HttpCallback?, info: String?) {
        MainHandler.getHandler().post { callback?.onFailure(info ?: "") }
    }
}
