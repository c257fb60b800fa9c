package api

/** Status codes of the service's replies that callers treat as a group. */
object ResponseCodes {
    /**
     * Codes whose server text is not shown to the user; the generic authorization error is shown
     * instead. None is known yet, so every non-zero code shows the server's text.
     */
    @JvmField
    val genericMessageCodes: Set<Int> = emptySet()
}
