/*
 * Shared helpers: one app-wide coroutine scope for background work, JSON parsing that falls back
 * to an empty object, and integer parsing that ParseUtil performs with a caller-supplied default.
 */
package com.soldetec.business.ktx

import com.soldetec.lib.common.util.ParseUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

/**
 * SupervisorJob keeps one failed child from cancelling the other coroutines in this scope.
 */
private val scope: CoroutineScope = CoroutineScope(SupervisorJob())

/**
 * Every caller gets the same scope object, so all coroutines launched through it share one
 * SupervisorJob.
 */
fun getScope(): CoroutineScope = scope

/**
 * Malformed input yields an empty object instead of throwing.
 */
fun String.parseJsonOrEmpty(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        JSONObject()
    }
}

fun parseIntOrDefault(text: String?, defaultValue: Int): Int = ParseUtil.parseInt(text, defaultValue)
