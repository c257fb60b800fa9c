/*
 * Keeps the user analytics profile in step with the active service and ignores most tracker
 * callbacks. On creation it sets the user name and access level from the current service. It sets
 * them again whenever the event bus reports a payment state or service task for an active service.
 * Copying an article records a path, and starting a session clears the analytics state. Every
 * other log method does nothing.
 */
package analytics2

import account.UserAccess
import analytics.AnalyticsTracker2
import analytics.AnalyticsTracker.CardAction
import analytics.AnalyticsTracker.PurchaseItem
import analytics.ScreenTracker
import android.app.Activity
import article.media.Article
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import config.AppConfiguration
import content.ContentItem
import events.PaymentState
import events.ServiceTask
import strings.isValid
import tracking.UserAnalytics

class UserTrackingListener(serviceManager: ServiceManager, private val appConfig: AppConfiguration) : ScreenTracker, AnalyticsTracker2 {
    /**
     * UserAnalytics is used as a value here, so calls go to that single shared object.
     */
    private val analytics: UserAnalytics = UserAnalytics
    
    init {
        // With no current service, nothing is tracked until a matching bus event arrives.
        serviceManager.currentService()?.let {
            trackUser(it)
        }
        // Events whose service is not active are dropped before tracking.
        EventBus.instance.observe(PaymentState::class.java).filter { it.service.isActive }.subscribe { trackUser(it.service) }
        EventBus.instance.observe(ServiceTask::class.java).filter { it.service.isActive }.subscribe { trackUser(it.service) }
    }

    fun trackUser(service: Service) {
        // The display name is used only when the settings ask for service names. A null name falls
        // back to the id's string form.
        val user = (if (appConfig.settings.useServiceName) {
            service.displayName()
        } else {
            service.id.toString()
        }) ?: service.id.toString()
        
        // The bundle subscription id is checked first, so such a subscriber is reported as
        // Bundle(4) even when the service is not free. Other non-free services are Paid and the
        // rest are Free. A null subscription state skips straight to the free check.
        val access = when {
            service.subscriptionState?.subscriptionId == "User_access_4_bundle" -> UserAccess.Bundle(4)
            !service.isFree -> UserAccess.Paid
            else -> UserAccess.Free
        }

        analytics.setAccess(access)
        analytics.setUserName(user)
    }

    /**
     * These empty overrides meet the tracker interfaces without recording anything.
     */
    override fun logNewspaperOpened(newspaper: CatalogSection) {}
    override fun logItemAdded(item: ContentItem?) {}
    override fun logSearchOpened(context: Activity) {}
    override fun logPageTurned(context: Activity) {}

    override fun logArticleCopied(
        navigationType: String,
        direction: String,
        article: Article,
        target: Article?,
        singleArticle: Boolean
    ) {
        // A valid section name becomes the path. Otherwise the path is built from the base URL and
        // the article name, so base "B" and name "n" give "B/article/n".
        article.sectionName.takeIf { it.isValid() }?.let {
            analytics.setPath(it)
        } ?: analytics.setPath(("${appConfig.settings.baseUrl}/article/${article.name}"))
    }

    override fun logSettingsOpened(context: Activity) {}
    override fun logHomeOpened(context: Activity) {}
    override fun logPurchase(revenue: Double, currency: String) {}

    override fun logSessionStarted() {
        // This method does not re-apply the user and access after clearing.
        analytics.clear()
    }

    override fun logPageViewed(pages: Int) {}
    override fun logOnboardingStarted(context: Activity) {}
    override fun logSearchQuery(selection: String) {}
    override fun logAppLaunched() {}
    override fun logSessionEnded() {}
    override fun logPaywallShown(context: Activity) {}
    override fun logConsentChanged(accepted: Boolean) {}
    override fun logNotificationsChanged(enabled: Boolean) {}
    override fun logSignedOut() {}
    override fun logRefreshed() {}
    override fun logRefreshRequested() {}
    override fun logTutorialShown(context: Activity) {}
    override fun logLanguageChanged(method: String) {}
    override fun logArticleListShown(context: Activity) {}
    override fun logFeatureToggled(permission: String, enabled: Boolean) {}
    override fun logNewspaperSelected(newspaper: CatalogSection, selected: Boolean) {}
    override fun logActivityTitled(activity: Activity, id: Int, title: String) {}
    override fun logFlushed() {}
    override fun logTrialStarted() {}
    override fun logCardAction(action: CardAction) {}
    override fun logCatalogNewspaperSelected(newspaper: CatalogSection) {}
    override fun logItemSelected(item: ContentItem) {}
    override fun logReaderOpened(context: Activity) {}
    override fun logSignedIn() {}
    override fun logItemRemoved(item: ContentItem?) {}
    override fun logSignedUp() {}
    override fun logAppClosed() {}
    override fun logErrorOccurred(section: String) {}
    override fun logServiceStarted(method: String, service: Service) {}
    override fun logPageTitled(page: Int, title: String) {}
    override fun logReviewPrompted() {}
    override fun logIssueRead(context: Activity, newspaper: CatalogSection) {}
    override fun logPurchaseStarted(context: Activity) {}
    override fun logPurchaseFailed(copy: String) {}
    override fun logPushPermissionGranted() {}
    override fun logPathOpened(context: Activity, path: String) {}
    override fun logPurchaseItemSelected(item: PurchaseItem, newspaper: CatalogSection?) {}
    override fun logAccountDeleted() {}
    override fun logSyncCompleted() {}
}
