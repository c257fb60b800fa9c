/*
 * Implements the analytics tracker interface by posting page-view events to a Spoor endpoint for a
 * few screens. Most other events either do nothing or defer to the interface's default
 * implementation. The inner SpoorReporter keeps the Spoor singleton's id and service name matched
 * to the current user and service. It also builds and sends each event on the IO scheduler. Spoor
 * must already be initialised when this tracker is constructed, because the init block reads it
 * immediately.
 */
package analytics2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import analytics.AnalyticsTracker2
import analytics.AnalyticsTracker.CardAction
import analytics.AnalyticsTracker.ContentType
import analytics.AnalyticsTracker.FlowType
import analytics.AnalyticsTracker.HomeTab
import analytics.AnalyticsTracker.PermissionResult
import analytics.AnalyticsTracker.PromoCard
import analytics.AnalyticsTracker.PurchaseItem
import analytics.AnalyticsTracker.ScreenContext
import app.dispatch.IssueItem
import appinfo.GeneralInfo
import article.media.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import bus.EventBus
import events.PaymentState
import events.SignOutEvent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import logging.Log2
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import spoor.Spoor
import spoor.SpoorCallback
import app.listeners2.createPageViewEvent

/**
 * The Disposables returned by the subscribe calls below are not kept, so the CheckResult lint
 * warning is suppressed.
 */
@SuppressLint("CheckResult")
class SpoorAnalyticsTracker(
    context: Context,
    val generalInfo: GeneralInfo,
    val serviceManager: ServiceManager
) : AnalyticsTracker2 {

    /**
     * Because it is an inner class, it reads generalInfo and serviceManager from this tracker
     * instance.
     */
    val spoorReporter: SpoorReporter = SpoorReporter()

    /**
     * The id is set at construction and set again after each PaymentState or SignOutEvent. Each
     * time, it is rebuilt from the user id and current service at that moment.
     */
    init {
        spoorReporter.initSpoorId()
        with(EventBus.bus) {
            observe(PaymentState::class.java)
                .subscribe { spoorReporter.initSpoorId() }
            observe(SignOutEvent::class.java)
                .subscribe { spoorReporter.initSpoorId() }
        }
    }

    /**
     * Only three callbacks send events. A newspaper opening is sent as "replica", an article copy
     * as "article" with its headline, and an applied filter as "catalog".
     */
    override fun logNewspaperOpened(newspaper: IssueItem?) {
        spoorReporter.trackScreen("replica")
    }

    override fun logArticleCopied(
        navigationType: String,
        direction: String,
        article: Article,
        createdArticle: Article?,
        generatedArticle: Boolean
    ) {
        spoorReporter.trackScreen("article", article.headline.text)
    }

    /**
     * Overrides that call super use the AnalyticsTracker2 default body instead of reporting to
     * Spoor.
     */
    override fun logArticleOpened(activity: Activity, article: Article) =
        super.logArticleOpened(activity, article)

    /**
     * Empty overrides drop the event, so no request is made.
     */
    override fun logCatalogSection(newspaper: CatalogSection) {}

    override fun logCatalogNewspaper(newspaper: CatalogSection) {}

    override fun logFilterApplied(context: Activity, path: String) {
        spoorReporter.trackScreen("catalog")
    }

    override fun logOnboardingStarted(context: Activity) {}

    override fun logOnboardingInterestSelected(
        context: Activity,
        interest: String,
        screenReference: ScreenContext
    ) = super.logOnboardingInterestSelected(context, interest, screenReference)

    override fun logSessionEnded() {}

    override fun logPageTurned(context: Activity) {}

    override fun logAppLaunched() {}

    override fun logNewspaperShared(context: Activity, newspaper: IssueItem) =
        super.logNewspaperShared(context, newspaper)

    override fun logSignedOut() {}

    override fun logCatalogFilterChanged(newspaper: CatalogSection, favorite: Boolean) {}

    override fun logPurchase(purchase: Double, currency: String) {}

    override fun logSessionResumed() {}

    override fun logPurchaseFailed(selection: String) {}

    override fun logRatingSubmitted(rating: String, details: String) = super.logRatingSubmitted(rating, details)

    override fun logSettingsOpened(context: Activity) {}

    override fun logSearchQuery(method: String) {}

    override fun logPageViewed(paywall: Int) {}

    override fun logHomeOpened(context: Activity) {}

    override fun logSearchOpened(context: Activity) {}

    override fun logAdShown() {}

    override fun logConsentChanged(analytics: Boolean) {}

    override fun logNewspaperSelected(item: IssueItem?) {}

    override fun logSessionStarted() {}

    override fun logReviewPrompted() {}

    override fun logPushPermissionGranted() {}

    override fun logCatalogSectionShown(activity: Activity, section: CatalogSection) =
        super.logCatalogSectionShown(activity, section)

    override fun logNotificationsChanged(isBrazePush: Boolean) {}

    override fun logTutorialShown(context: Activity) {}

    override fun logReaderOpened(context: Activity) {}

    override fun logServiceStarted(method: String, service: Service) {}

    override fun logRefreshed() {}

    override fun logSubscriptionPageShown(provider: Activity, id: String) = super.logSubscriptionPageShown(provider, id)

    override fun logSubscriptionActivated(
        provider: String,
        tier: String,
        plan: String,
        price: String
    ) = super.logSubscriptionActivated(provider, tier, plan, price)

    override fun logFlushed() {}

    override fun logPaywallShown(context: Activity) {}

    override fun logNewspaperDownloaded(section: IssueItem?) {}

    override fun logCatalogShared(context: Activity, newspaper: CatalogSection) {}

    override fun logLanguageChanged(section: String) {}

    override fun logArticlePreviewed(context: Activity, article: Article) = super.logArticlePreviewed(context, article)

    override fun logAccountDeleted() {}

    override fun logErrorOccurred(copy: String) {}

    override fun logPermissionResult(action: PermissionResult) {}

    override fun logPaymentCancelled() {}

    override fun logSearchResultsShown(provider: Activity, title: String, url: String) =
        super.logSearchResultsShown(provider, title, url)

    override fun logIssueDownloaded(provider: String, normalizedPath: String) =
        super.logIssueDownloaded(provider, normalizedPath)

    override fun logContentViewed(kind: ContentType, payload: String) = super.logContentViewed(kind, payload)

    override fun logFeatureToggled(permission: String, allowed: Boolean) {}

    override fun logPurchaseCompleted(item: PurchaseItem, promo: CatalogSection?) {}

    override fun logArticleSaved(article: Article) = super.logArticleSaved(article)

    override fun logNewspaperPreviewed(provider: Activity, newspaper: IssueItem) =
        super.logNewspaperPreviewed(provider, newspaper)

    override fun logPromoCardAction(promo: PromoCard, action: CardAction, promo2: HomeTab) =
        super.logPromoCardAction(promo, action, promo2)

    override fun logShareFlow(provider: String, normalizedPath: String, context: FlowType) =
        super.logShareFlow(provider, normalizedPath, context)

    override fun logPermissionRequested(
        article: Boolean,
        provider: String,
        normalizedPath: String,
        context: FlowType
    ) = super.logPermissionRequested(article, provider, normalizedPath, context)

    override fun logPurchaseStarted(context: Activity) {}

    override fun logHelpOpened() {}

    override fun logArticleListShown(context: Activity) {}

    override fun logDeepLinkOpened() {}

    override fun logCollectionOpened(activity: Activity, collection: Collection) =
        super.logCollectionOpened(activity, collection)

    override fun logTrialStarted() {}

    inner class SpoorReporter {
        /**
         * Throws at once if the Spoor singleton is absent, so constructing the tracker fails in
         * that case. nameUUIDFromBytes is deterministic, so the same userId always produces the
         * same spoor id.
         */
        fun initSpoorId() {
            val spoor = Spoor.getInstance() ?: throw RuntimeException("Spoor is not initialized")
            // A missing user id is passed on as null bytes
            val spoorId = UUID.nameUUIDFromBytes(generalInfo.userId?.toByteArray(Charsets.UTF_8))
            // This is null when no service is current, and it is passed on as null.
            val serviceName: String? = serviceManager.currentService?.name
            spoor.setSpoorId(spoorId.toString())
            spoor.setServiceName(serviceName)
        }

        /**
         * The whole body runs inside fromCallable on Schedulers.io(). Because of this, a missing
         * Spoor instance becomes an error logged by the subscribe handler instead of an exception
         * on the caller's thread.
         */
        fun trackScreen(screen: String, extra: String? = null) {
            Single.fromCallable {
                val spoor = Spoor.getInstance() ?: throw RuntimeException("Spoor is not initialized")
                try {
                    // If the id has not been set, the RuntimeException is caught below, and no
                    // event is sent.
                    val spoorId = spoor.getSpoorId() ?: throw RuntimeException("Spoor id is not set")
                    // extra is null except for articles, where it carries the headline.
                    val event = createPageViewEvent(screen, extra, spoorId, spoor.getServiceName())

                    // The body is built with a null media type, so only the explicit Content-Type
                    // header declares it as JSON.
                    val json = spoor.gson.toJson(event)
                    val request = Request.Builder()
                        .url("https://spoor-api.example/ingest")
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json")
                        .post(json.toRequestBody(null))
                        .build()

                    // enqueue returns immediately, and SpoorCallback handles the response later.
                    val call = spoor.client.newCall(request)
                    call.enqueue(SpoorCallback())
                } catch (e: RuntimeException) {
                    Log2.logger.d(e)
                }
            }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { e -> Log2.logger.d(e) })
        }
    }
}
