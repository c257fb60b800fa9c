package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

/** Hands a tracking error to its handler function; every kind does the same. */
class TrackingErrorConsumer(val handler: (Throwable) -> Unit, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        handler(error)
    }
}
