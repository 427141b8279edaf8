/*
 * Buffers JSON log entries in a local Room table and uploads them to the server in batches. addLog
 * stores each entry on a background coroutine and, once more than 10 rows are stored, calls
 * uploadTopOnLog. The upload reads up to 10 rows, parses each one into a map, wraps them with the
 * session's common params, posts the result, and deletes the sent rows only when the response
 * status is "0". The volatile uploading flag is set under the object lock and cleared by the
 * coroutine, so only one upload runs at a time.
 */
package com.game.business.ad.report

import com.google.gson.reflect.TypeToken
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.ad.report.db.TopOnLog
import com.soldetec.business.ad.report.db.TopOnLogDatabase
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.network.HttpApi
import com.soldetec.lib.common.util.JsonUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object TopOnLogReport {

    /**
     * Taken from the singleton database when this object is first initialized.
     */
    private val logDao = TopOnLogDatabase.getDatabase().logDao()
    @Volatile
    private var uploading = false

    fun addLog(logContent: String) {
        GlobalScope.launch {
            //本地存储
            logDao.insert(TopOnLog(0, logContent))
            //触发上传服务器
            val count = logDao.countLogs()
            // Only counts above 10 trigger an upload. For example, the 11th insert gives a count
            // of 11, which uploads a batch of 10 and leaves 1 row.
            if (count > 10) {
                uploadTopOnLog()
            }
        }
    }

    /**
     * 上传 10 条TopOn日志
     */
    @Synchronized
    fun uploadTopOnLog() {
        // Checked and set under the lock before launching, so calls made while an upload is in
        // flight, from any thread, return at once.
        if (uploading) {
            return
        }
        uploading = true
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val logs = logDao.queryLogs(10)
                if (logs.isEmpty()) {
                    // The flag must be cleared on this early return too, or no later upload could
                    // start.
                    uploading = false
                    return@withContext
                }
                val logsValues: MutableList<MutableMap<String, Any>> = ArrayList()
                for (log in logs) {
                    // Rows with null content, or content that doesn't parse into a map, are left
                    // out of the payload but are still deleted with the batch on success.
                    val content = log.content ?: continue
                    val map = JsonUtils.jsonToObj<MutableMap<String, Any>>(content, object : TypeToken<MutableMap<String, Any>?>() {}.type) ?: continue
                    logsValues.add(map)
                }

                // The body is shaped as {"content": [maps], "param": common params}.
                val paramMap = HashMap<String, Any>()
                paramMap["content"] = logsValues
                val params = UserSession.getCommonParams()
                paramMap["param"] = params
                val json = JsonUtils.mapToJsonNoHtmlEscaping(paramMap)

                val httpResult = HttpApi.post(ApiEndpoints.API_TOPON_LOG_REPORT,
                        json, true)
                if (httpResult is ApiResult.Success<*>) {
                    // An unparsable response body counts as a failure, so the rows stay stored for
                    // a later attempt.
                    val success = try {
                        "0" == JSONObject(httpResult.data as String).optString("status")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    if (success) {
                        // 上传成功
                        for (log in logs) {
                            logDao.delete(log)
                        }
                    }
                }
                uploading = false
            }
        }
    }
}
