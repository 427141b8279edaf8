/*
 * Error is typed Nothing, so one Error value fits an ApiResult of any type.
 */
package com.soldetec.business.common.arch

/** A backend call's outcome: the value, or the error with its code and message. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: ResultException) : ApiResult<Nothing>()
}
