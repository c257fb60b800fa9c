package analytics

import android.app.Activity
import android.os.Bundle
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import logging.Log2

/**
 * The app's analytics facade. Start-up adds one tracker per configured tracker factory
 * (TrackingParams); each call here is passed on to every tracker added so far.
 */
class Analytics {

    private val trackers = CopyOnWriteArrayList<AnalyticsTracker>()

    /**
     * The app's analytics tracker (the core component hands it out): each call on it is made on
     * every tracker added so far, in the order they were added.
     */
    val tracker: AnalyticsTracker = Proxy.newProxyInstance(
        AnalyticsTracker::class.java.classLoader, arrayOf(AnalyticsTracker::class.java)
    ) { _, method, args ->
        if (method.declaringClass == Any::class.java) {
            return@newProxyInstance method.invoke(this, *args.orEmpty())
        }
        for (tracker in trackers) {
            try {
                method.invoke(tracker, *args.orEmpty())
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        null
    } as AnalyticsTracker

    /** Adds a tracker; it receives every later call. */
    fun addTracker(tracker: AnalyticsTracker) {
        trackers.add(tracker)
    }

    /** The onboarding screen was shown to the user. */
    fun trackOnboardingStarted(activity: Activity) {
        for (tracker in trackers) tracker.logOnboardingStarted(activity)
    }

    /** The hub (home) screen was opened. */
    fun trackHubOpened(activity: Activity) {
        for (tracker in trackers) tracker.logHomeOpened(activity)
    }

    /** The home screen's RSS feed of the service's publications was opened. */
    fun trackFeedOpened() {
        logEvent("feed_opened")
    }

    /** An item of the library was removed: written to the log under the analytics tag. */
    fun track(item: app.dispatch.IssueItem) {
        logEvent("library_item_removed ${item.cid}")
    }

    /** Content of [source] (e.g. a campaign gift's link) was opened: its id is logged as viewed. */
    fun track(source: AnalyticsTracker.Source, id: String?) {
        for (tracker in trackers) tracker.logContentViewed(id.orEmpty(), source.name)
    }

    /**
     * The manage-devices action of the device-limit dialog: logged with the keys of the account's
     * device details, then the account's devices are listed.
     */
    fun track(activity: Activity?, details: Bundle, deviceLimitReached: Boolean) {
        logEvent("manage_devices deviceLimitReached=$deviceLimitReached details=${details.keySet()}")
        activity?.let { com.evsanor.pressreader.android.devicemanagement.AccountDevicesDialog.show(it, details) }
    }

    /**
     * A named event with no tracker method of its own; it is written to the log under the
     * analytics tag.
     */
    fun logEvent(name: String) {
        Log2.tag("Analytics").d(name)
    }
}
