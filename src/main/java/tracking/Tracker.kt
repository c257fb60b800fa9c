package tracking

import analytics.AnalyticsTracker

/**
 * Creates one analytics tracker. TrackingParams carries a list of these; at start-up each is
 * invoked once and its tracker is added to the app's analytics.
 */
fun interface Tracker {
    operator fun invoke(): AnalyticsTracker
}
