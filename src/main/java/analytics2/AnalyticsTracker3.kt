/*
 * Turns the app's analytics callbacks into comScore hidden events. Each override that does
 * anything either builds an Android Bundle or calls sendScreenView, and both paths end in
 * EventSender.logEvent. That method flattens the bundle into a string map, adds the event name and
 * the shared userProperties, and hands the map to Analytics.notifyHiddenEvent. userProperties
 * holds the current user id: it is filled at construction and refreshed whenever the event bus
 * delivers a PaymentState or SignOutEvent. Overrides with empty bodies send nothing.
 */
package analytics2

import analytics.AnalyticsTracker2
import analytics.AnalyticsTracker.CardAction
import analytics.AnalyticsTracker.ContentType
import analytics.AnalyticsTracker.HomeTab
import analytics.AnalyticsTracker.PermissionResult
import analytics.AnalyticsTracker.PromoCard
import analytics.AnalyticsTracker.PurchaseItem
import analytics.AnalyticsTracker.ScreenContext
import app.catalog.BundleIdMapper
import app.dispatch.IssueItem
import article.media.Article
import android.app.Activity
import android.os.Bundle
import bus.EventBus
import app.di.AppContainer
import com.comscore.Analytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import events.PaymentState
import events.SignOutEvent

class AnalyticsTracker3 : AnalyticsTracker2 {

    val eventSender = EventSender()
    /**
     * Its entries are merged into each outgoing map after the bundle's keys, so a bundle key with
     * the same name, such as userid, is overwritten. It is declared before init so it already
     * exists when updateUserId runs there.
     */
    val userProperties = LinkedHashMap<String, String>()

    /**
     * Each delivered PaymentState or SignOutEvent just re-reads the user id, whatever the event
     * contains. The final updateUserId call seeds the id, so events sent before any bus event
     * still carry it.
     */
    init {
        EventBus.instance.observe(PaymentState::class.java).subscribe(ConsumerAdapter(SignInHandler(), 1))
        EventBus.instance.observe(SignOutEvent::class.java).subscribe(LoadingRetryListener(SignOutHandler(), 0))
        updateUserId()
    }

    /**
     * With no current service, or a null userId, the stored value becomes an empty string. The
     * userid key is therefore present on every event even when no user is known.
     */
    fun updateUserId() {
        userProperties["userid"] = AppContainer.getInstance().getServiceManager().getCurrentService()?.userId.orEmpty()
    }

    override fun logCatalogSection(newspaper: CatalogSection) {
        val params = Bundle().apply {
            putString("title", newspaper.title)
        }
        eventSender.logEvent("PR_Favorite_Removed", params)
    }

    override fun logPromoCardAction(
        card: PromoCard,
        action: CardAction,
        context: HomeTab
    ) {
        val params = Bundle().apply {
            putString("card", card.value)
            putString("action", action.value)
            putString("context", context.value)
        }
        eventSender.logEvent("PR_Banner", params)
    }

    /**
     * The activity is not used; the collection name goes into the screen name, so a collection
     * named Tech gives Bookmarks - Tech.
     */
    override fun logCollectionOpened(context: Activity, collection: Collection) {
        val screenName = "Bookmarks - ${collection.name}"
        sendScreenView(screenName, "PR_Bookmarks")
    }

    override fun logPurchase(value: Double, currency: String) {
        val bundle = Bundle().apply {
            putDouble("value", value)
            putString("currency", currency)
        }
        eventSender.logEvent("purchase", bundle)
    }

    override fun logPageViewed(age: Int) {
        val bundle = Bundle().apply {
            putInt("age", age)
        }
        eventSender.logEvent("PR_Issue_Date_Changed", bundle)
    }

    override fun logSearchQuery(selection: String) {
        val params = BundleIdMapper.stringBundle("selection", selection)
        eventSender.logEvent("PR_Main_Menu", params)
    }

    override fun logContentViewed(
        content: ContentType,
        title: String
    ) {
        val bundle = Bundle().apply {
            putString("content", content.name)
            putString("title", title)
        }
        eventSender.logEvent("PR_Shared", bundle)
    }

    override fun logLanguageChanged(method: String) {
        val params = BundleIdMapper.stringBundle("method", method)
        eventSender.logEvent("sign_up", params)
    }

    override fun logCatalogFilterChanged(
        newspaper: CatalogSection,
        enabled: Boolean
    ) {
        val params = Bundle().apply {
            // The boolean becomes a word: true sends action=added and false sends action=removed.
            putString("action", if (enabled) "added" else "removed")
            putString("title", newspaper.title)
        }
        eventSender.logEvent("PR_AutoDownload_Switched", params)
    }

    /**
     * screen_class may be null. The bundle then holds a null entry, which logEvent renders as the
     * text null, so screen views called with null still carry a screen_class key.
     */
    fun sendScreenView(screenName: String, screenClass: String?) {
        val bundle = Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClass)
        }
        eventSender.logEvent("screen_view", bundle)
    }

    /**
     * Implements the function type so it can be wrapped for the bus subscription. It reads nothing
     * from the state; any delivery just refreshes the user id.
     */
    private inner class SignInHandler : (PaymentState) -> Unit {
        override fun invoke(state: PaymentState) {
            updateUserId()
        }
    }

    private inner class SignOutHandler : (SignOutEvent) -> Unit {
        override fun invoke(event: SignOutEvent) {
            updateUserId()
        }
    }

    /**
     * Inner class so it can read the tracker's userProperties. It keeps no state of its own and
     * rebuilds the map on every call.
     */
    inner class EventSender {
        fun logEvent(eventName: String, params: Bundle?) {
            // The map starts with name, and bundle keys are written after it, so a bundle key
            // called name would replace the event name.
            val map = mutableMapOf<String, String>("name" to eventName)
            params?.let { bundle ->
                for (key in bundle.keySet().orEmpty()) {
                    // Every value is turned into text through a template: a Double 4.99 becomes
                    // 4.99, an Int 3 becomes 3, and a null becomes null. For example,
                    // logPurchase(4.99, USD) yields name=purchase, value=4.99, currency=USD plus
                    // userid.
                    map[key] = "${bundle.get(key)}"
                }
            }

            // User properties are written last, so for a key present in both, their value wins
            // over the bundle's.
            userProperties.let { map.putAll(it) }

            // Send the event as hidden event
            Analytics.notifyHiddenEvent(map)
        }
    }

    override fun logArticleCopied(navigationType: String, direction: String, article: Article, nextArticle: Article?, isTextView: Boolean) {
        // Only the exact string swipe picks the swipe event. Any other navigation type, including
        // an empty one, is logged as BE_Stories_Navigate.
        val event = if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"
        // The fallback order is section name, then first collection, then first entry of
        // mCollectionNames, then the fixed text. For example, no section, no collections,
        // mCollectionNames [Sports] and isTextView true give Sports - Replicate text view.
        val baseName = article.sectionName ?: article.collections.firstOrNull() ?: article.mCollectionNames?.firstOrNull() ?: "Online stories"
        val viewName = if (isTextView) "Replicate text view" else "RSS feed"
        val screen = "$baseName - $viewName"

        val bundle = Bundle().apply {
            putString("direction", direction)
            // The key contains a space and carries the combined base name and view label, not the
            // bare section name.
            putString("section name", screen)
        }
        eventSender.logEvent(event, bundle)
    }


    override fun logArticleOpened(context: Activity, article: Article) {
        sendScreenView(article.slug, "PR_Article_Text")
    }

    override fun logCatalogClosed(newspaper: CatalogSection) {
        val params = Bundle().apply {
            putString("title", newspaper.title)
        }
        eventSender.logEvent("PR_Favorite_Added", params)
    }

    override fun logSubscriptionPageShown(context: Activity, term: String) {
        val bundle = BundleIdMapper.stringBundle("term", term)
        eventSender.logEvent("PR_Search_Activated", bundle)
    }

    override fun logServiceStarted(method: String, service: Service) {
        val bundle = BundleIdMapper.stringBundle("method", method)
        eventSender.logEvent("login", bundle)
    }

    override fun logArticlePreviewed(context: Activity, article: Article) {
        sendScreenView("Comments list for ${article.slug}", "PR_Comments")
    }

    override fun logCatalogShared(context: Activity, newspaper: CatalogSection) {
        sendScreenView("Listen to ${newspaper.title}", "PR_Listen")
    }

    override fun logSearchResultsShown(context: Activity, type: String, term: String) {
        val params = Bundle().apply {
            putString("type", type)
            putString("term", term)
        }
        eventSender.logEvent("PR_Search_Dropdown_Clicked", params)
    }

    override fun logOnboardingInterestSelected(context: Activity, term: String, contextName: ScreenContext) {
        sendScreenView("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun logPurchaseCompleted(item: PurchaseItem, newspaper: CatalogSection?) {
        val params = Bundle().apply {
            putString("item_id", item.itemId)
            putString("item_name", item.itemName)
            putString("item_category", item.itemCategory.value)
            putDouble("price", item.price)
            putString("currency", item.currency)
            putInt("quantity", item.quantity)
            putDouble("value", item.amount)

            // With no newspaper, the three content keys are still sent as empty strings, so this
            // event always has the same set of keys.
            putString("content_id", newspaper?.contentId ?: "")
            putString("content_name", newspaper?.title ?: "")
            putString("content_category", newspaper?.type?.analyticsName ?: "")
        }
        eventSender.logEvent("add_to_cart", params)
    }

    override fun logCatalogSectionShown(context: Activity, newspaper: CatalogSection) {
        sendScreenView("Order ${newspaper.title}", "PR_Issue_Order")
    }

    /**
     * Like the other empty overrides, this one is a no-op and sends no event.
     */
    override fun logNewspaperOpened(newspaper: IssueItem?) {}
    override fun logSettingsOpened(context: Activity) {
        sendScreenView("screen_free_trial", null)
    }

    override fun logHomeOpened(context: Activity) {
        sendScreenView("screen_home_latest_issues", null)
    }

    override fun logSearchOpened(context: Activity) {
        sendScreenView("screen_explore_publication_details", null)
    }

    override fun logSessionStarted() {

    }

    override fun logOnboardingStarted(context: Activity) {
        sendScreenView("screen_explore_supplement_screen", null)
    }

    override fun logAppLaunched() {}

    override fun logSessionEnded() {}

    override fun logPaywallShown(context: Activity) {
        sendScreenView("screen_auth_sign_in", null)
    }

    override fun logConsentChanged(consented: Boolean) {}

    override fun logNotificationsChanged(enabled: Boolean) {}

    override fun logSignedOut() {}

    override fun logRefreshed() {}

    override fun logPaymentOptionsShown() {
        // Passing null params sends only the event name and the user properties.
        eventSender.logEvent("PR_All_Payment_Options", null)
    }

    override fun logTutorialShown(context: Activity) {
        sendScreenView("Downloaded", "PR_Downloaded")
    }

    override fun logArticleListShown(context: Activity) {
        sendScreenView("screen_splash", null)
    }

    override fun logFeatureToggled(permission: String, enabled: Boolean) {}

    override fun logFlushed() {
        // No bundle is built here either, so the event carries just name and userid.
        eventSender.logEvent("PR_Signin_Form", null)
    }

    override fun logTrialStarted() {}

    override fun logPermissionResult(action: PermissionResult) {}

    override fun logFilterApplied(context: Activity, path: String) {
        sendScreenView(path, "PR_Catalog")
    }

    override fun logNewspaperDownloaded(item: IssueItem?) {}

    override fun logReaderOpened(context: Activity) {
        sendScreenView("screen_welcome", null)
    }

    override fun logPaymentCancelled() {}

    override fun logNewspaperSelected(newspaper: IssueItem?) {}

    override fun logAdShown() {
        sendScreenView("screen_auth_sign_up", null)
    }

    override fun logReviewPrompted() {
        sendScreenView("Accounts", "PR_Accounts")
    }

    override fun logErrorOccurred(section: String) {
        // The section text is embedded in the screen name, so section Privacy gives Section -
        // Privacy under class PR_Settings.
        sendScreenView("Section - $section", "PR_Settings")
    }

    override fun logNewspaperPreviewed(context: Activity, newspaper: IssueItem) {
        // The screen name comes from the issue's details slug; the activity is not used.
        val screenName = newspaper.details.slug
        sendScreenView(screenName, "PR_Issue_Flow")
    }

    override fun logHelpOpened() {}

    override fun logNewspaperShared(context: Activity, newspaper: IssueItem) {
        val screenName = newspaper.details.slug
        sendScreenView(screenName, "PR_Replica")
    }

    override fun logPurchaseStarted(context: Activity) {
        sendScreenView("screen_home_latest_news", null)
    }

    override fun logPurchaseFailed(copy: String) {}

    override fun logExpiredFreeTrialShown(context: Activity) {
        sendScreenView("screen_expired_free_trial", null)
    }

    override fun logDeepLinkOpened() {
        eventSender.logEvent("PR_Signup_Form", null)
    }

    override fun logPushPermissionGranted() {}

    override fun logAccountDeleted() {}
}
