package appinfo

/**
 * Where the app's delivery queue (DQ) is reached: the polled queue (app.catalog.PendingWork) or
 * a local DQ provider (app.catalog.DeliveryQueueUrlProvider).
 */
interface DeliveryTarget {
    /** The URL of the DeliveryQueue.ashx endpoint below the given path. */
    fun urlFor(path: String): String

    /** The target is the one deliveries should use. */
    fun isEnabled(): Boolean

    /** The target can take deliveries now (its host is known and up). */
    fun isRunning(): Boolean
}
