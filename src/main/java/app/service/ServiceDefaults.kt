package app.service

/** Default values for the service state screens; DEFAULT_VALUE is the unset offset, 0. */
object ServiceDefaults {
    const val DEFAULT_VALUE = 0
}
