package appmodule

import analytics2.AnalyticsTracker
import analytics2.AnalyticsTracker3
import analytics2.BrazeEventTracker
import analytics2.FirebaseAnalyticsTracker
import analytics2.SpoorAnalyticsTracker
import analytics2.UserTrackingListener
import android.app.Application
import app.di.AppContainer
import app.di2.AppInitializer
import app.paymentparams.TrackingParams
import appinfo.GeneralInfo
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.analytics.configuration.AnalyticsConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.DefaultTracker
import tracking.Tracker

/**
 * The process's Application: it runs the app's bootstrap once, which sets up AppContainer, the
 * core component and every feature component before the first screen starts, and registers the
 * app's analytics trackers (the log, Google Analytics, comScore, Firebase, Braze, Spoor and the
 * user analytics), each of which reports every analytics call to its own service.
 */
open class ReaderApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        val container = { AppContainer.getInstance() }
        AppInitializer(this, TrackingParams(listOf(
            DefaultTracker(),
            Tracker { AnalyticsTracker(this, container().appConfiguration, container().hotspotController, container().serviceManager) },
            Tracker { AnalyticsTracker3() },
            Tracker { FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(this), container().appConfiguration) },
            Tracker {
                BrazeEventTracker(this, container().serviceManager, container().hotspotController,
                    AnalyticsConfiguration.fromJson(getString(R.string.config_analytics_services)), container().appConfiguration)
            },
            Tracker { SpoorAnalyticsTracker(this, GeneralInfo(container().serviceManager), container().serviceManager) },
            Tracker { UserTrackingListener(container().serviceManager, container().appConfiguration) },
        )))
    }
}
