package events

/**
 * One event sent to the event-tracking endpoint: its name, the app id (aid) it belongs to, when it
 * happened (epoch millis) and its string properties.
 */
data class TrackingEvent(
    val name: String,
    val aid: String,
    val timestamp: Long,
    val properties: Map<String, String>,
)
