package tracking

import analytics.AnalyticsTracker
import analytics.AnalyticsTracker3
import app.di.AppContainer

/**
 * The tracker used when none is configured: the app's log tracker, which writes each event as a
 * log line.
 */
class DefaultTracker : Tracker {
    override fun invoke(): AnalyticsTracker = AnalyticsTracker3(AppContainer.getInstance().hotspotController)
}
