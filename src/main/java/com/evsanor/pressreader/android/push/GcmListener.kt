package com.evsanor.pressreader.android.push

import java.util.concurrent.CopyOnWriteArrayList

/** Hands the device's push token to the listeners that register for it. */
object GcmListener {

    fun interface Listener {
        fun onTokenReceived(token: String)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** A new push token for this device: every listener is told. */
    @JvmStatic
    fun onTokenReceived(token: String) {
        listeners.forEach { it.onTokenReceived(token) }
    }
}
