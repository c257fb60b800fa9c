/*
 * Implements AnalyticsTracker2 by turning some app callbacks into Google Analytics screen views
 * and "Reading" events, while many callbacks do nothing. Screen callbacks go through logScreen,
 * which puts the screen name on the shared tracker and sends a plain hit through sendHit.
 * trackEvent builds an event and sends it through sendEvent. Both senders first check the current
 * service from AppContainer: if it exists but has no subscription state yet, they defer the send
 * until a state arrives; otherwise they attach custom dimensions for app name, hotspot and
 * subscription and send. If tracking is disabled, has no id or fails to start, tracker is null and
 * nothing is sent.
 */
package analytics2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import analytics.AnalyticsTracker2
import app.catalog.SubscriptionStatusApi
import com.google.android.gms.analytics.GoogleAnalytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import config.AppConfiguration
import app.dispatch.IssueItem
import functions.Functions
import hotspot.HotspotController as HotzoneController
import logging.Log2 as Log
import article.media.Article
import operators.ConsumerSubscriber
import operators.SourceWrapper
import app.ui2.SubscriptionState
import app.di.AppContainer
import com.google.android.gms.analytics.AnalyticsRegistry
import com.google.android.gms.analytics.EventBuilder
import com.google.android.gms.analytics.HitBuilder
import com.google.android.gms.analytics.Tracker

/**
 * The ServiceManager supplies the app name for dimension 1, and the hotspot controller supplies
 * dimensions 2 and 3.
 */
class AnalyticsTracker constructor(
    context: Context,
    configuration: AppConfiguration,
    hotzontConroller: HotzoneController,
    val serviceName: ServiceManager
) : AnalyticsTracker2 {

    val controller: HotzoneController = hotzontConroller

    /**
     * Evaluated once at construction. It is only created when tracking is enabled and the tracking
     * id is non-empty. Any Throwable during setup is logged and leaves it null, and every send
     * path in this class then does nothing.
     */
    var tracker: Tracker? = try {
        val settings = configuration.tracking
        val id = settings.trackingId
        if (settings.enabled && !id.isNullOrEmpty()) {
            AnalyticsRegistry.items
            val analytics = GoogleAnalytics.getInstance(context)
            // Creation and initialize() run while holding the shared GoogleAnalytics instance's
            // monitor, so they are serialized with any other code that synchronizes on that
            // singleton.
            val tracker = synchronized(analytics) {
                Tracker(analytics.core, id).apply { initialize() }
            }
            tracker.active = true
            tracker
        } else {
            null
        }
    } catch (throwable: Throwable) {
        Log.e(throwable)
        null
    }

    override fun logPurchaseStarted(context: Activity) {
        logScreen("screen_home_latest_news")
    }

    override fun logPurchaseFailed(copy: String) {
    }

    override fun logPurchaseCompleted(item: analytics.AnalyticsTracker.PurchaseItem, credit: CatalogSection?) {
    }

    override fun logSearchQuery(selection: String) {
    }

    override fun logSessionEnded() {
    }

    override fun logSessionStarted() {
    }

    override fun logAppLaunched() {
    }

    override fun logAdShown() {
        logScreen("screen_auth_sign_up")
    }

    override fun logTutorialShown(context: Activity) {
        logScreen("/pressreader/downloaded")
    }

    override fun logEvent() {
    }

    override fun logHomeOpened(context: Activity) {
        logScreen("screen_home_latest_issues")
    }

    override fun logConsentChanged(granted: Boolean) {
    }

    override fun logFlushed() {
        logScreen("/pressreader/authorize")
    }

    override fun logServiceStarted(method: String, service: Service) {
        // The method text goes into the path unchanged, e.g. "google" gives
        // "/pressreader/authorize/google".
        logScreen("/pressreader/authorize/$method")
    }

    override fun logLanguageChanged(method: String) {
        logScreen("/pressreader/authorize/successful")
    }

    override fun logOnboardingInterestSelected(
        context: Activity,
        term: String,
        contextName: analytics.AnalyticsTracker.ScreenContext
    ) {
        // For example, context value "home" and term "news" give "/pressreader/search/home/news";
        // the term is not escaped.
        logScreen("/pressreader/search/${contextName.value}/$term")
    }

    override fun logOnboardingStarted(context: Activity) {
        logScreen("screen_explore_supplement_screen")
    }

    override fun logSignInOpened(context: Activity) {
        logScreen("screen_auth_sign_in")
    }

    override fun logPaymentCancelled() {
    }

    override fun logAccountDeleted() {
    }

    override fun logNotificationsChanged(enabled: Boolean) {
    }

    override fun logPageViewed(page: Int) {
    }

    override fun logPageTurned(context: Activity) {
        logScreen("screen_expired_free_trial")
    }

    override fun logDeepLinkOpened() {
        logScreen("/pressreader/singup")
    }

    override fun logPushPermissionGranted() {
    }

    override fun logPermissionResult(action: analytics.AnalyticsTracker.PermissionResult) {
    }

    override fun logFeatureToggled(permission: String, enabled: Boolean) {
    }

    override fun logSignedOut() {
    }

    override fun logNewspaperDownloaded(item: IssueItem?) {
    }

    override fun logArticleCopied(
        navigationType: String,
        direction: String,
        article: Article,
        endPosition: Article?,
        success: Boolean
    ) {
    }

    override fun logCollectionOpened(context: Activity, collection: Collection) {
        logScreen("/pressreader/bookmarks/${collection.id}")
    }

    override fun logNewspaperSelected(item: IssueItem?) {
    }

    override fun logNewspaperPreviewed(context: Activity, newspaper: IssueItem) {
        // The issue id selects the path, and the text-view suffix separates this from the replica
        // path used in logNewspaperShared.
        logScreen("/pressreader/issue/${newspaper.issue().issueId()}/textview")
    }

    override fun logNewspaperShared(context: Activity, newspaper: IssueItem) {
        logScreen("/pressreader/issue/${newspaper.issue().issueId()}/replica")
    }

    override fun logArticleOpened(context: Activity, article: Article) {
        // Articles that belong to an issue get a page-based path and a "Text"/"pageView" event.
        // Articles without an issue are logged as feed items, and the full path is reused as the
        // event label.
        val issue = article.issue?.toItem()
        val title = article.getTitle(true)
        if (issue != null) {
            val pageInfo = article.pageInfo
            val pageNumber = pageInfo.pageNumber
            // This throws NullPointerException when an issue article has no section id, and
            // nothing in this method catches it.
            val sectionName = pageInfo.sectionId!!
            val sectionId =
                if (sectionName.isNotBlank()) "section/$sectionName/" else ""
            // For example, section "Sports", page 3 and title "Hello" give
            // "/pressreader/read/section/section/Sports/page/3/textHello". A blank section gives
            // "/pressreader/read/section/page/3/textHello".
            logScreen("/pressreader/read/section/${sectionId}page/$pageNumber/text$title")
            trackEvent("Text", "pageView")
        } else {
            // For example, title "Hello" gives "/pressreader/read/feed/Hello", which is also sent
            // as the "Feed" event label.
            val string = "/pressreader/read/feed/$title"
            logScreen(string)
            trackEvent("Feed", string)
        }

    }

    override fun logReaderOpened(context: Activity) {
        logScreen("screen_welcome")
    }

    override fun logArticlePreviewed(context: Activity, article: Article) {
        logScreen("/pressreader/comments/${article.storagePath}")
    }

    override fun logArticleListShown(context: Activity) {
        logScreen("screen_splash")
    }

    override fun logFilterApplied(context: Activity, path: String) {
        logScreen("/pressreader/publications/$path")
    }

    override fun logCatalogSectionShown(context: Activity, newspaper: CatalogSection) {
        logScreen("/pressreader/order/${newspaper.path}")
    }

    override fun logCatalogSection(newspaper: CatalogSection) {

    }

    override fun logCatalogClosed(newspaper: CatalogSection) {
    }

    override fun logCatalogShared(context: Activity, newspaper: CatalogSection) {
        logScreen("/pressreader/listen/${newspaper.path}")
    }

    override fun logCatalogFilterChanged(newspaper: CatalogSection, started: Boolean) {
    }

    override fun logNewspaperOpened(newspaper: IssueItem?) {

        // A null newspaper makes the page number null, so the path ends in "page/null". For
        // example, title "Daily" and page 5 give "/pressreader/read/section//page/5" and a "Page"
        // event labelled "5". An empty or null title drops "section//".
        val articleId = newspaper?.pageNumber
        logScreen("/pressreader/read/${if (newspaper?.title.isNullOrEmpty()) "" else "section//"}page/$articleId")
        trackEvent("Page", "$articleId")
    }

    override fun logTrialStarted() {
    }

    override fun logReviewPrompted() {
        logScreen("/pressreader/settings/accounts")
    }

    override fun logErrorOccurred(section: String) {
        // The section text is appended after a capitalised "Settings", e.g. "privacy" gives
        // "/pressreader/Settings/privacy".
        logScreen("/pressreader/Settings/$section")
    }

    override fun logRefreshed() {
    }

    override fun logPurchase(value: Double, currency: String) {
    }

    override fun logHelpOpened() {
    }

    override fun logSearchOpened(context: Activity) {
        logScreen("screen_explore_publication_details")
    }

    override fun logSettingsOpened(context: Activity) {
        logScreen("screen_free_trial")
    }

    /**
     * Whitespace is stripped from the subscription id, e.g. "ab c1" and plan 7 give "abc1-7". A
     * null id becomes the text "null", giving "null-7".
     */
    fun buildItemKey(state: SubscriptionState) =
        "${state.subscriptionId?.replace(Regex("\\s"), "")}-${state.planId}"

    /**
     * The screen name ("&cd") is set on the tracker itself rather than on the hit builder, and
     * then an empty hit is sent that may wait for subscription status. Failures are logged, not
     * thrown.
     */
    fun logScreen(screen: String) {
        try {
            tracker?.let {
                it.set("&cd", screen)
                sendHit(HitBuilder(), false)
            }
        } catch (throwable: Throwable) {
            Log.e(throwable)
        }
    }

    @SuppressLint("CheckResult")
    fun sendEvent(builder: EventBuilder, ignoreStatus: Boolean) {

        // A null current service skips the wait and sends without subscription dimensions.
        val locator = AppContainer.getInstance().getServiceManager().getCurrentService()
        // Without a subscription status yet, wait for it and send afterwards.
        if (!ignoreStatus && locator != null && locator.subscriptionState == null) {

            // The subscribed callback calls sendEvent again with the same builder and ignoreStatus
            // true, so the repeat never waits a second time. Errors go to Functions.errorConsumer.
            val api = SubscriptionStatusApi.createProductSource(locator)
            SourceWrapper(api).subscribe(
                ConsumerSubscriber(
                    Function1Consumer1({ _: SubscriptionState ->
                        sendEvent(
                            builder,
                            true
                        )
                    }, 0),
                    Functions.errorConsumer
                )
            )
            // Nothing is sent on this call; the builder is only held by the callback.
            return
        }
        // Dimension 1 is the app name, and it is set only when ServiceManager has one.
        serviceName.appName?.let { builder.setCustomDimension(1, it) }

        // Dimension 4 (the key from buildItemKey) and dimension 5 (the country) are added only
        // while the current service has a subscription state.
        val status = AppContainer.getInstance().getServiceManager().getCurrentService()
        if (status?.subscriptionState != null) {
            status.subscriptionState?.apply {
                builder.setCustomDimension(4, buildItemKey(this))
                country?.let { builder.setCustomDimension(5, it) }
            } ?: run {
                Log.tag("GA")
                Log.log("Status is null")
            }
        }

        // Dimensions 2 and 3 carry the hotspot id and category only while the hotspot reports
        // itself active.
        controller.hotspot.apply {
            if (isActive()) {
                builder.setCustomDimension(2, hotspotId)
                builder.setCustomDimension(3, hotspotCategory)
            }
        }
        // The builder is built and sent only if a tracker exists.
        tracker?.send(builder.build())
    }

    @SuppressLint("CheckResult")
    fun sendHit(builder: HitBuilder, ignoreStatus: Boolean) {

        // This follows the same flow as sendEvent but for plain hits, which is how logScreen
        // reports screen views.
        val locator = AppContainer.getInstance().getServiceManager().getCurrentService()
        // Without a subscription status yet, wait for it and send afterwards.
        if (!ignoreStatus && locator != null && locator.subscriptionState == null) {

            val api = SubscriptionStatusApi.createProductSource(locator)
            SourceWrapper(api).subscribe(
                ConsumerSubscriber(
                    Function1Relay({ _: SubscriptionState ->
                        sendHit(
                            builder,
                            true
                        )
                    }, 0),
                    Functions.errorConsumer
                )
            )
            return
        }
        // The dimension numbering is the same as in sendEvent: 1 is the app name, 2 and 3 the
        // hotspot, 4 the subscription key and 5 the country.
        serviceName.appName?.let { builder.setCustomDimension(1, it) }

        val status = AppContainer.getInstance().getServiceManager().getCurrentService()
        if (status?.subscriptionState != null) {
            status.subscriptionState?.apply {
                builder.setCustomDimension(4, buildItemKey(this))
                country?.let { builder.setCustomDimension(5, it) }
            } ?: run {
                Log.tag("GA")
                Log.log("Status is null")
            }

        }

        controller.hotspot.apply {
            if (isActive()) {
                builder.setCustomDimension(2, hotspotId)
                builder.setCustomDimension(3, hotspotCategory)
            }
        }
        tracker?.send(builder.build())
    }


    /**
     * Sends a "Reading" event with the given action and label.
     *
     * @param value  The event action.
     * @param value2 The event label.
     */
    fun trackEvent(value: String, value2: String) {
        // The category is always "Reading" and the value "0". The event goes through sendEvent
        // with ignoreStatus false, so it may be held until a subscription state is available.
        try {
            // Without a tracker, no builder is created.
            if (tracker != null) {
                EventBuilder().apply {
                    set("&ea", value)
                    set("&ec", "Reading")
                    set("&el", value2)
                    set("&ev", 0L.toString())
                    sendEvent(this, false)
                }
            }
        } catch (throwable: Throwable) {
            Log.e(throwable)
        }
    }


}
