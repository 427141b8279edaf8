/*
 * Holds the Application in a lateinit field. Reading it before init throws
 * UninitializedPropertyAccessException, which is why MainApplication calls init first.
 */
package com.soldetec.business

import android.app.Application
import android.content.Context

/** The app-wide context, published by the Application before any activity runs. */
object AppProvider {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getContext(): Context = app

    @JvmStatic
    fun getApplication(): Application = app
}
