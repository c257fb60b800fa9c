package analytics

/** A tracker that keeps its vendor's user (id and attributes) in step with the current service. */
interface UserTracker : AnalyticsTracker
