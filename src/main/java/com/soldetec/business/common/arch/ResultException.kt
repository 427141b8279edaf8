package com.soldetec.business.common.arch

/** A failed backend call: the backend's (or "-1" for a local failure) code and message. */
class ResultException(val errCode: String, val msg: String?) : Exception(msg)
