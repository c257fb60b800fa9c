package app.extensions

import android.os.Bundle

/** The publication schedule stored under [key], or null when there is none. */
@Suppress("DEPRECATION")
fun Bundle.getPublicationSchedule(key: String): PublicationSchedule? = getSerializable(key) as? PublicationSchedule
