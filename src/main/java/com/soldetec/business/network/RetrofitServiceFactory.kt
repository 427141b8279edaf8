/*
 * Builds the Retrofit instance lazily on the first create call, using HttpRequest's client so
 * services share its timeouts. The trailing "/" is added because Retrofit requires a base URL that
 * ends in a slash.
 */
package com.soldetec.business.network

import com.soldetec.business.ApiEndpoints
import retrofit2.Retrofit

/** Retrofit services on the app's OkHttp client, relative to the backend host. */
object RetrofitServiceFactory {
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ApiEndpoints.HOST + "/")
            .client(HttpRequest.client)
            .build()
    }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
