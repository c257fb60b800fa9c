package tracking

import analytics.AnalyticsTracker
import app.di.AppContainer

/**
 * The tracker used when none is configured: it hands out the app's own analytics tracker.
 */
class DefaultTracker : Tracker {
    override fun invoke(): AnalyticsTracker = AppContainer.getInstance().analyticsTracker
}
