/*
 * Forwards the app's analytics callbacks to Firebase Analytics, turning each one into either a
 * screen_view event built by logScreen or a named event carrying a Bundle of parameters. The
 * analytics instance may be null, and then every Firebase call is skipped through safe calls. On
 * construction the tracker subscribes to payment-state and sign-out events on the default
 * EventBus, then identifies the user once, so the Firebase user id follows the current service's
 * user. Several callbacks return without logging, and a few hand off to the AnalyticsTracker2
 * defaults through super.
 */
package analytics2

import analytics.AnalyticsTracker2
import android.app.Activity
import android.os.Bundle
import app.dispatch.IssueItem
import article.media.Article
import app.di.AppContainer
import com.google.firebase.analytics.FirebaseAnalytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import config.AppConfiguration
import bus.EventBus
import events.PaymentState
import events.SignOutEvent
import logging.Log2

/**
 * Firebase real implementation
 */
class FirebaseAnalyticsTracker(
    private val analytics: FirebaseAnalytics?,
    private val appConfiguration: AppConfiguration
) : AnalyticsTracker2 {

    /**
     * The Disposables returned by subscribe are not kept, so this class never disposes these
     * listeners, and each payment-state or sign-out event re-runs identifyUser.
     */
    init {
        EventBus
            .default
            .listen(PaymentState::class.java)
            .subscribe { identifyUser() }

        EventBus
            .default
            .listen(SignOutEvent::class.java)
            .subscribe { identifyUser() }

        // Sets the identity right away, so events logged before any payment or sign-out event
        // already carry the current user id.
        identifyUser()
    }


    /**
     * Reads the user id from the current service at call time; with no current service the id is
     * null, and passing null to setUserId clears the Firebase user id.
     */
    private fun identifyUser() {
        val currentSession = AppContainer.getInstance().getServiceManager().getCurrentService()
        val userId = currentSession?.userId
        analytics?.setUserId(userId)

        // The same id, possibly null, is also stored as the uid_custom user property, but only
        // when the configuration flag is on.
        if (appConfiguration.analytics.customUidEnabled) {
            analytics?.setUserProperty("uid_custom", userId)
        }
    }

    /**
     * Every screen report goes through here as a screen_view event. For example, logHomeOpened
     * sends screen_name "screen_home_latest_issues" with screen_class set to null.
     */
    private fun logScreen(screenName: String, screenClass: String?) {
        analytics?.logEvent(
            "screen_view", Bundle().apply {
                putString("screen_name", screenName)
                putString("screen_class", screenClass)
            }
        )
    }

    override fun logReaderOpened(context: Activity) {
        logScreen("screen_welcome", null)
    }

    override fun logHomeOpened(context: Activity) {
        logScreen("screen_home_latest_issues", null)
    }

    /**
     * The section is embedded in the screen name: "Billing" becomes "Section - Billing" under
     * class PR_Settings.
     */
    override fun logErrorOccurred(section: String) {
        logScreen("Section - $section", "PR_Settings")
    }

    override fun logNewspaperSelected(item: IssueItem?) {
        return
    }

    override fun logNewspaperShared(context: Activity, newspaper: IssueItem) {
        // The issue slug itself serves as the screen name, so each issue is reported as its own
        // screen under PR_Replica.
        val uri = newspaper.issue.slug
        logScreen(uri, "PR_Replica")

    }

    override fun logNewspaperPreviewed(context: Activity, newspaper: IssueItem) {
        val uri = newspaper.issue.slug
        logScreen(uri, "PR_Issue_Flow")
    }

    override fun logPurchaseStarted(context: Activity) {
        logScreen("screen_home_latest_news", null)
    }

    override fun logPurchaseFailed(copy: String) {
        return
    }

    /**
     * Sends the item as an add_to_cart event. When catalogSection is null, the three content
     * fields are sent as empty strings rather than being left out.
     */
    override fun logPurchaseCompleted(item: analytics.AnalyticsTracker.PurchaseItem, catalogSection: CatalogSection?) {
        analytics?.logEvent(
            "add_to_cart", Bundle().apply {
                putString("item_id", item.itemId)
                putString("item_name", item.itemName)
                putString("item_category", item.itemCategory.value)
                putDouble("price", item.price)
                putString("currency", item.currency)
                putInt("quantity", item.quantity)
                putDouble("value", item.amount)
                putString("content_id", catalogSection?.contentId ?: "")
                putString("content_name", catalogSection?.title ?: "")
                // The category stays empty if either the section or its difference is null.
                putString("content_category", catalogSection?.difference?.analyticsName ?: "")
            }
        )
    }

    override fun logCatalogSectionShown(context: Activity, newspaper: CatalogSection) {
        // A section titled "Daily" is reported as screen "Order Daily".
        logScreen("Order ${newspaper.title}", "PR_Issue_Order")
    }

    /**
     * Logs PR_Favorite_Removed with only the section title.
     */
    override fun logCatalogSection(newspaper: CatalogSection) {
        analytics?.logEvent(
            "PR_Favorite_Removed", Bundle().apply {
                putString("title", newspaper.title)
            }
        )
    }

    /**
     * Logs PR_Favorite_Added with only the section title.
     */
    override fun logCatalogClosed(newspaper: CatalogSection) {
        analytics?.logEvent(
            "PR_Favorite_Added", Bundle().apply {
                putString("title", newspaper.title)
            }
        )
    }

    override fun logArticleListShown(context: Activity) {
        logScreen("screen_splash", null)
    }

    override fun logReviewPrompted() {
        logScreen("Accounts", "PR_Accounts")
    }

    override fun logPermissionResult(action: analytics.AnalyticsTracker.PermissionResult) {
        return
    }

    override fun logArticleOpened(context: Activity, article: Article) {
        logScreen(article.slug, "PR_Article_Text")
    }

    override fun logPageViewed(age: Int) {
        analytics?.logEvent(
            "PR_Issue_Date_Changed", Bundle().apply {
                putInt("age", age)
            }
        )
    }

    /**
     * Builds one navigation event, whose name, section label and previous-article key are all
     * derived from the arguments below.
     */
    override fun logArticleCopied(
        navigationType: String,
        direction: String,
        article: Article,
        currentArticle: Article?,
        isSwipe: Boolean
    ) {

        // The match is exact and case-sensitive: only "swipe" gives BE_Stories_Swipe, and any
        // other value, "Swipe" included, gives BE_Stories_Navigate.
        val articleEvent = if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"
        // The first available source wins: the article's own section name, then its first
        // collection, then its first collection name, and finally the fixed label "Online
        // stories".
        val sectionName = when {
            article.sectionName != null -> article.sectionName
            article.collections.isNotEmpty() -> article.collections.first()
            !article.mCollectionNames.isNullOrEmpty() -> article.mCollectionNames.first()
            else -> "Online stories"
        }
        // The method label follows isSwipe rather than navigationType, so section "Sports" with
        // isSwipe true becomes "Sports - Replicate text view".
        val method = if (isSwipe) "Replicate text view" else "RSS feed"
        val section = "$sectionName - $method"
        if (currentArticle != null) {
            // The key joins the title and issue date with an underscore; a missing title appears
            // as the literal text "null" because of the string template.
            val articleNameKey = "${currentArticle.getTitle(true)?.text}_${currentArticle.issueDate}"
            Log2.d(articleNameKey)
        }

        analytics?.logEvent(
            articleEvent, Bundle().apply {
                putString("direction", direction)
                putString("section_name", section)
                putString("article_date", article.issueDate)
                putString("article_title", article.getTitle(true)?.text)
                putString("author", article.subtitleText?.text)
                putString("issue_date", article.issue?.issueDate)
                // Null whenever pageInfo or its number is missing, otherwise the number as text.
                putString("page_number", article.pageInfo?.number?.toString())
                // previous_article is added only when a current article exists, using the same
                // title_date format as the debug key.
                currentArticle?.let {
                    val previousArticle = "${currentArticle.getTitle(true)?.text}_${currentArticle.issueDate}"
                    putString("previous_article", previousArticle)
                }
                putString("issue_title", article.issue?.title)
            }
        )
    }

    override fun logNewspaperDownloaded(item: IssueItem?) {
        return
    }

    override fun logPageTurned(context: Activity) {
        logScreen("screen_expired_free_trial", null)
    }

    override fun logPermissionRequested(
        at: Boolean,
        sharingMethod: String,
        attachments: String,
        context: analytics.AnalyticsTracker.FlowType
    ) {
        // Leaves permission-request handling to the AnalyticsTracker2 default.
        super.logPermissionRequested(at, sharingMethod, attachments, context)
    }

    override fun logFilterApplied(context: Activity, path: String) {
        logScreen(path, "PR_Catalog")
    }

    /**
     * Reported as a sign_up event whose only parameter is method.
     */
    override fun logLanguageChanged(method: String) {
        analytics?.logEvent(
            "sign_up", Bundle().apply {
                putString("method", method)
            }
        )
    }

    /**
     * Reported as a login event whose only parameter is method.
     */
    override fun logServiceStarted(method: String, service: Service) {

        analytics?.logEvent(
            "login", Bundle().apply {
                putString("method", method)
            }
        )
    }

    override fun logSubscriptionActivated(sharingMethod: String, start: String, end: String, sharingTarget: String) {
        super.logSubscriptionActivated(sharingMethod, start, end, sharingTarget)
    }

    override fun logSignedOut() {
        return
    }

    override fun logAccountDeleted() {
        return
    }

    override fun logDeepLinkOpened() {
        // A null Bundle sends the event with no parameters.
        analytics?.logEvent("PR_Signup_Form", null)
    }

    override fun logCatalogShared(context: Activity, newspaper: CatalogSection) {
        logScreen("Listen to ${newspaper.title}", "PR_Listen")
    }

    override fun logCatalogFilterChanged(newspaper: CatalogSection, at: Boolean) {
        // true maps to "added" and false maps to "removed", sent together with the section title.
        val action = if (at) {
            "added"
        } else {
            "removed"
        }

        analytics?.logEvent(
            "PR_AutoDownload_Switched", Bundle().apply {
                putString("action", action)
                putString("title", newspaper.title)
            }
        )
    }

    override fun logSettingsOpened(context: Activity) {
        logScreen("screen_free_trial", null)
    }

    override fun logSearchOpened(context: Activity) {
        logScreen("screen_explore_publication_details", null)
    }

    override fun logNewspaperOpened(item: IssueItem?) {
        return
    }

    override fun logShareFlow(sharingMethod: String, attachments: String, context: analytics.AnalyticsTracker.FlowType) {
        super.logShareFlow(sharingMethod, attachments, context)
    }

    override fun logPaywallShown(context: Activity) {
        logScreen("screen_auth_sign_in", null)
    }

    /**
     * The action is always "added", and the article slug is sent as the title.
     */
    override fun logArticleSaved(article: Article) {
        analytics?.logEvent(
            "PR_Bookmark_Changed", Bundle().apply {
                putString("title", article.slug)
                putString("action", "added")
            }
        )
    }

    override fun logArticlePreviewed(context: Activity, article: Article) {
        logScreen("Comments list for ${article.slug}", "PR_Comments")
    }

    override fun logPushPermissionGranted() {
        return
    }

    override fun logOnboardingStarted(context: Activity) {
        logScreen("screen_explore_supplement_screen", null)
    }

    override fun logOnboardingInterestSelected(context: Activity, term: String, contextName: analytics.AnalyticsTracker.ScreenContext) {
        // A term "news" whose context value is "home" becomes screen "Search Results for news
        // (home)" under PR_Search.
        logScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun logNotificationsChanged(enabled: Boolean) {
        return
    }

    /**
     * Logs PR_Payment_Restore with the given content id and name.
     */
    override fun logRatingSubmitted(contentId: String, contentName: String) {
        analytics?.logEvent(
            "PR_Payment_Restore", Bundle().apply {
                putString("content_id", contentId)
                putString("content_name", contentName)
            }
        )
    }

    /**
     * Sends the content type's name together with the title under PR_Shared.
     */
    override fun logContentViewed(content: analytics.AnalyticsTracker.ContentType, title: String) {
        analytics?.logEvent(
            "PR_Shared", Bundle().apply {
                putString("content", content.name)
                putString("title", title)
            }
        )
    }

    override fun logAdShown() {
        logScreen("screen_auth_sign_up", null)
    }

    override fun logHelpOpened() {
        return
    }

    override fun logFeatureToggled(permission: String, enabled: Boolean) {
        return
    }

    /**
     * The search term is sent as the name parameter, next to its type.
     */
    override fun logSearchResultsShown(context: Activity, type: String, term: String) {
        analytics?.logEvent(
            "PR_Search_Dropdown_Clicked", Bundle().apply {
                putString("type", type)
                putString("name", term)
            }
        )
    }

    override fun logSubscriptionPageShown(context: Activity, term: String) {
        analytics?.logEvent(
            "PR_Search_Activated", Bundle().apply {
                putString("term", term)
            }
        )
    }

    override fun logSessionStarted() {
        return
    }

    override fun logTutorialShown(context: Activity) {
        logScreen("Downloaded", "PR_Downloaded")
    }

    override fun logCollectionOpened(context: Activity, collection: Collection) {
        logScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun logPaymentCancelled() {
        return
    }

    override fun logSessionEnded() {
        // An empty Bundle is passed here, whereas similar parameterless events pass null; either
        // way the event carries no parameters.
        analytics?.logEvent("PR_SourceAndFeed", Bundle())
    }

    override fun logPaymentOptionsShown() {
        analytics?.logEvent("PR_All_Payment_Options", null)
    }

    override fun logAppLaunched() {
        return
    }

    override fun logSearchQuery(selection: String) {
        analytics?.logEvent(
            "PR_Main_Menu", Bundle().apply {
                putString("selection", selection)
            }
        )
    }

    override fun logFlushed() {
        analytics?.logEvent("PR_Signin_Form", null)
    }

    override fun logRefreshed() {
        return
    }

    override fun logTrialStarted() {
        return
    }

    /**
     * The standard purchase event, carrying value and currency only.
     */
    override fun logPurchase(amount: Double, currency: String) {
        analytics?.logEvent(
            "purchase", Bundle().apply {
                putDouble("value", amount)
                putString("currency", currency)
            }
        )
    }

    /**
     * The boolean is stored with putBoolean as result.
     */
    override fun logConsentChanged(isAccepted: Boolean) {
        analytics?.logEvent(
            "PR_Account_Delete", Bundle().apply {
                putBoolean("result", isAccepted)
            }
        )
    }

    /**
     * Each of the three arguments contributes its value string to the PR_Banner event.
     */
    override fun logPromoCardAction(
        card: analytics.AnalyticsTracker.PromoCard,
        action: analytics.AnalyticsTracker.CardAction,
        context: analytics.AnalyticsTracker.HomeTab
    ) {
        analytics?.logEvent(
            "PR_Banner", Bundle().apply {
                putString("card", card.value)
                putString("action", action.value)
                putString("context", context.value)
            }
        )
    }

    /**
     * Sends both strings unchanged as from and to under PR_Translate.
     */
    override fun logIssueDownloaded(from: String, to: String) {
        analytics?.logEvent(
            "PR_Translate", Bundle().apply {
                putString("from", from)
                putString("to", to)
            }
        )
    }
}
