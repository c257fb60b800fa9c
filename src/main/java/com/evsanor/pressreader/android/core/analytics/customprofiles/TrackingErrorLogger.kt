package com.evsanor.pressreader.android.core.analytics.customprofiles

import logging.Log2

/** Writes a custom-profile tracking error to the given logger; the error goes no further. */
class TrackingErrorLogger(val logger: Log2.Logger) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logger.error(error)
    }
}
