/*
 * Checks that a 404 from the local backend comes back from HttpApi.request as an ApiResult.Error
 * whose message names the HTTP status.
 */
package com.soldetec.business.network

import backend.BackendServer
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpApiTest {
    @Test
    fun httpErrorReachesTheCallerAsResultError() {
        BackendServer.start()
        var result: ApiResult<String>? = null
        // The Unconfined dispatcher starts the coroutine on this thread. waitFor then covers the
        // time the request stays suspended, and the cast below fails if the result is not an
        // Error.
        CoroutineScope(Dispatchers.Unconfined).launch {
            result = HttpApi.request(ApiEndpoints.HOST + "/api/no_such_endpoint")
        }
        waitFor { result != null }

        val error = result as ApiResult.Error
        assertTrue(error.exception.msg!!.contains("HTTP 404"))
    }
}
