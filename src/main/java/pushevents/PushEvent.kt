package pushevents

/**
 * A push message, posted on the event bus when one arrives; PushEventHandler shows it.
 */
data class PushEvent(
    val title: String?,
    val message: String?,
)
