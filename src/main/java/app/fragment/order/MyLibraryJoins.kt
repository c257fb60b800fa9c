package app.fragment.order

import android.app.Activity
import ads.AdPosition
import ads.AdScreen
import ads.Advertisement
import analytics.AnalyticsTracker
import app.di.AppContainer
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

// My Library reads the ads through the container's download manager provider and logs its opening
// through the session tracker; these hand those calls to the ads manager and the tracker.

/** The ad of a slot (AdsManager.getAd). */
fun dagger.Lazy<*>.getAd(screen: AdScreen, position: AdPosition): Advertisement? =
    AppContainer.getInstance().getAdsManager().getAd(screen, position)

/** How many of the slots have an ad. */
fun dagger.Lazy<*>.countAds(vararg slots: Pair<AdScreen, AdPosition>): Int =
    AppContainer.getInstance().getAdsManager().indexOf(*slots) + 1

/** The home feed was opened (logHomeOpened). */
fun AnalyticsTracker.openHome(activity: Activity) = logHomeOpened(activity)

/** A collection was opened (logCollectionOpened). */
fun AnalyticsTracker.openCollection(activity: Activity, collection: Collection) = logCollectionOpened(activity, collection)
