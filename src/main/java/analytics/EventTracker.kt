package analytics

/** A tracker that turns the app's events into its vendor's custom events. */
interface EventTracker : AnalyticsTracker
