package app.articledetails

/** Where a failed social state request goes: the app's shared error logger (the popup shows without it). */
object SocialErrorConsumer {
    @JvmField
    val INSTANCE = app.data.ErrorLogger.INSTANCE
}
