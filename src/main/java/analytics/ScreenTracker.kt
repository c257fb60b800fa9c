package analytics

/** A tracker that reports the screens and paths the reader opens. */
interface ScreenTracker : AnalyticsTracker
