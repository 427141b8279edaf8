package com.soldetec.business.common.arch

/** A backend call's outcome: the value, or the error with its code and message. */
sealed class Result2<out T> {
    data class Success<out T>(val data: T) : Result2<T>()
    data class Error(val exception: ResultException) : Result2<Nothing>()
}
