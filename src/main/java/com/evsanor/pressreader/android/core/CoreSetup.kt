package com.evsanor.pressreader.android.core

import android.content.Context

/**
 * One-time set-up of the core package, run by AppInitializer once the core component has filled
 * the container. It keeps the application context for core code that has no other way to get one.
 */
object CoreSetup {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
