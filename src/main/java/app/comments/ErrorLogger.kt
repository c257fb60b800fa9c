package app.comments

/** Where the comment thread's background failures go: the app's shared error logger. */
object ErrorLogger {
    @JvmField
    val instance = app.data.ErrorLogger.INSTANCE
}
