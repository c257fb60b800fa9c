package app.catalog

/** Sends a caught exception to the crash-reporting service. */
interface ExceptionReporter {
    fun report(e: Throwable)
}
