package analytics

import android.app.Activity
import app.dispatch.IssueItem
import article.media.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import content.ContentItem

/** The name most trackers implement the interface under. */
typealias AnalyticsTracker2 = AnalyticsTracker

/**
 * Methods with a body are optional (a no-op, or the same event under the name a tracker writes), so
 * an implementation may skip them; every other method must be implemented.
 */
interface AnalyticsTracker {
    /** A home feed screen started (the multi-collection home of the publications' RSS feed). */
    fun refresh() {}

    fun logAppLaunched()
    fun logAppResumed() {}
    /** The app's first run on this install (once). */
    fun onFirstRun() {}

    fun logOnboardingStarted(activity: Activity)
    fun logTutorialShown(activity: Activity)
    fun logPushPermissionGranted()
    fun logNotificationsChanged(enabled: Boolean)
    fun logSessionStarted()
    fun logSessionEnded()

    fun logHomeOpened(activity: Activity)
    /** Sent as screen_expired_free_trial (the log, Google Analytics, Firebase); comScore writes it as logExpiredFreeTrialShown. */
    fun logPageTurned(activity: Activity) = logExpiredFreeTrialShown(activity)
    fun logSearchOpened(activity: Activity) {}
    fun logArticleListShown(activity: Activity)
    /**
     * newspaper may be null, so implementations must handle a call with no issue.
     */
    fun logNewspaperOpened(newspaper: IssueItem?) {}
    fun logNewspaperSelected(newspaper: IssueItem?) {}
    fun logLanguageNavigated(newspaper: IssueItem?) {}
    fun logNavigation(from: String, to: String) {}
    fun logReaderOpened(activity: Activity)
    fun logSettingsOpened(activity: Activity)
    fun logHelpOpened() {}
    fun logDeepLinkOpened() {}
    fun logCollectionOpened(context: Activity, collection: Collection) {}
    fun logCatalogSection(section: CatalogSection) {}
    /** A publication's details showed its issues, or its supplements or editions. */
    fun onIssueDatesShown(activity: Activity) {}
    fun onEditionsShown(activity: Activity) {}
    /** A title was added to / removed from My Newspapers. */
    fun addMyNewspaper(section: CatalogSection) {}
    fun removeMyNewspaper(section: CatalogSection) {}

    // The reader's events, under the names the reader uses.
    fun trackArticleListOpened(activity: Activity, section: CatalogSection?) = logArticleListShown(activity)
    fun trackArticleOpened(activity: Activity, article: Article) = logArticleOpened(activity, article)
    fun trackTextViewOpened(activity: Activity, issue: IssueItem?) = logReaderOpened(activity)
    fun trackPageChanged(issue: IssueItem?) {}
    /** A rich-media [action] (e.g. "firstStart") on the media of an issue page. */
    fun trackMediaEvent(type: article.media.PlaybackEvent.MediaType, action: String, issueDate: String?, issueSlug: String?, pageNumber: String?) {}
    fun logOnboardingInterestSelected(context: Activity, term: String, contextName: ScreenContext) =
        logEventWithTerm(context, term, contextName)
    fun logContentTitled(content: ContentType, title: String) {}
    fun logContentViewed(content: ContentType, title: String) {}
    /** An article a popup action is about to work on (its collections fetched). */
    fun registerArticle(article: Article) {}

    /** Sent as screen_auth_sign_in; Google Analytics writes it as logSignInOpened. */
    fun logPaywallShown(activity: Activity) = logSignInOpened(activity)
    fun logPurchaseStarted(activity: Activity)
    fun logSubscriptionPageShown(activity: Activity, source: String) {}
    fun logPaymentCancelled() {}
    /** Purchases of [contentId] ([contentName]) were restored: PR_Payment_Restore, which Firebase writes as logRatingSubmitted. */
    fun logPaymentRestored(contentId: String, contentName: String) = logRatingSubmitted(contentId, contentName)
    /** The list of every payment option was shown. */
    fun logAllPaymentOptionsShown() {
        logPaymentOptionsShown()
        trackAllPaymentOptions()
    }
    fun logPurchaseFailed(reason: String)
    fun logPurchaseCompleted(item: PurchaseItem, section: CatalogSection?) {}
    fun logNewspaperPreviewed(context: Activity, newspaper: IssueItem) {}
    fun logArticlePreviewed(context: Activity, article: Article) {}

    fun logArticleOpened(context: Activity, article: Article) {}
    fun logShareFlow(
        to: String,
        from: String,
        flowType: FlowType
    ) {}
    fun logFlowChanged(to: String, from: String, flowType: FlowType) {}
    fun logArticleCopied(
        to: String,
        from: String,
        article: Article,
        sourceArticle: Article?,
        isPartial: Boolean
    )
    fun logArticleAdded(article: Article) {}
    fun logArticleSaved(article: Article) {}

    fun logIssueDownloaded(issueCid: String, issueDate: String, to: String, from: String) {}
    fun logIssueTranslated(issueCid: String, issueDate: String, to: String, from: String) {}
    /** A translation from the [from] language to [to] was asked for. */
    fun logIssueDownloaded(from: String, to: String) {}
    fun logNewspaperDownloaded(newspaper: IssueItem?) {}
    fun logNewspaperShared(context: Activity, newspaper: IssueItem) {}
    fun logCatalogShared(context: Activity, newspaper: CatalogSection) {}
    fun logSearchResultsShown(context: Activity, type: String, term: String) {}
    /**
     * A search dropdown result of [type] (e.g. "title") was opened from the router's screen; it is
     * logged as logSearchResultsShown on the router's activity, and not at all without one.
     */
    fun logResultOpened(router: androidx.fragment.app.Fragment?, type: String, term: String?) {
        val activity = router?.activity ?: return
        logSearchResultsShown(activity, type, term.orEmpty())
    }
    fun logFilterApplied(context: Activity, term: String) {}
    fun logSearchQuery(query: String)
    fun logContentViewed(contentId: String, contentName: String) {}

    fun logFeatureToggled(feature: String, enabled: Boolean)
    fun logConsentChanged(consented: Boolean)
    fun logPermissionResult(result: PermissionResult) {}
    fun logLanguageChanged(language: String)
    fun logAccountDeleted()
    fun logPermissionRequested(
        shown: Boolean,
        to: String,
        from: String,
        flowType: FlowType
    ) {}
    fun logAutoTranslationPair(enabled: Boolean, to: String, from: String, flowType: FlowType) {}
    fun logSignedOut()
    /** An external account of [providerId] was linked to the user of [service] (the web viewer's sign-in). */
    fun login(providerId: String, service: Service) = logContentViewed(providerId, "login ${service.name}")
    /** The external account of [providerId] was unlinked. */
    fun logout(providerId: String) = logContentViewed(providerId, "logout")
    /** A setting named [name] of the user's account was switched. */
    fun trackToggle(name: String, enabled: Boolean) = logFeatureToggled(name, enabled)
    /** A sign-in through an external account ([token] from its provider) to [service]. */
    fun trackAuthorization(token: String, service: Service) {}
    fun logPromoCardAction(card: PromoCard, action: CardAction, context: HomeTab) {}

    fun logReviewPrompted()
    fun logAdShown() {}
    fun logTrialStarted()
    /**
     * This takes a bare price and currency, unlike logPurchaseCompleted, which takes a full
     * PurchaseItem and an optional section.
     */
    fun logPurchase(price: Double, currency: String)

    fun logFlushed()
    fun logCatalogClosed(section: CatalogSection) {}
    fun logCatalogSectionShown(activity: Activity, section: CatalogSection) {}
    fun logCatalogFilterChanged(section: CatalogSection, enabled: Boolean) {}
    fun logServiceStarted(name: String, service: Service)
    fun logRefreshed()

    fun logErrorOccurred(message: String)
    fun logADuplicateOccurs() {}
    fun logPageViewed(page: Int)

    // The vendor trackers' members under the names they write them; the app's calls above reach the
    // ones that send the same event (logOnboardingInterestSelected, logPageTurned, logPaywallShown,
    // logPaymentRestored, logAllPaymentOptionsShown), the others are no-ops unless a tracker implements them.
    fun logEventWithTerm(context: Activity, term: String, contextName: ScreenContext) {}
    fun logRatingSubmitted(contentId: String, contentName: String) {}
    fun logPaymentOptionsShown() {}
    fun trackAllPaymentOptions() {}
    fun logSignInOpened(context: Activity) {}
    fun logExpiredFreeTrialShown(context: Activity) {}
    fun logScreenShown(context: Activity) {}
    fun logEvent() {}
    fun logSessionResumed() {}
    fun logSubscriptionActivated(provider: String, tier: String, plan: String, price: String) {}
    fun logCatalogNewspaper(newspaper: CatalogSection) {}
    fun logNewspaperOpened(newspaper: CatalogSection) {}
    fun logNewspaperSelected(newspaper: CatalogSection, selected: Boolean) {}
    fun logCatalogNewspaperSelected(newspaper: CatalogSection) {}
    fun logIssueRead(context: Activity, newspaper: CatalogSection) {}
    fun logPathOpened(context: Activity, path: String) {}
    fun logActivityTitled(activity: Activity, id: Int, title: String) {}
    fun logPageTitled(page: Int, title: String) {}
    fun logItemAdded(item: ContentItem?) {}
    fun logItemSelected(item: ContentItem) {}
    fun logItemRemoved(item: ContentItem?) {}
    fun logPurchaseItemSelected(item: PurchaseItem, newspaper: CatalogSection?) {}
    fun logCardAction(action: CardAction) {}
    fun logSignedIn() {}
    fun logSignedUp() {}
    fun logAppClosed() {}
    fun logRefreshRequested() {}
    fun logSyncCompleted() {}
    fun trackSearchBookTabClick() {}
    fun trackSearchBookClick(enabled: Boolean) {}
    fun trackSearchBookSeeAllClick() {}
    fun trackBookLimitMessage() {}
    fun trackSponsorCarouselTap(activity: Activity, index: Int, title: String) {}
    fun trackSponsorWelcomeTap(index: Int, title: String) {}
    fun onPageChanged(index: Int, passive: Boolean) {}
    fun onDownloadStarted() {}
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onCleared() {}
    fun onReady() {}
    fun onRefresh() {}
    fun onSignOut() {}
    fun onSessionEnd() {}
    fun onFocusChanged(focused: Boolean) {}
    fun onVisibilityChanged(visible: Boolean) {}
    fun onConnectivityChanged(connected: Boolean) {}

    enum class ContentType { Article, Issue, Comment, Campaign }

    /** Where opened content came from (passed to [Analytics.track] with the content's id). */
    enum class Source { Campaign }
    /**
     * value is the string that gets logged, so renaming a constant keeps reported data unchanged,
     * but editing value changes it.
     */
    enum class FlowType(val value: String) {
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings")
    }

    enum class PermissionResult(val value: String) {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied")
    }

    /**
     * Only these strings are reported, not the constant names: Newspaper goes out as "Issue
     * replica", and ForYou and Publications share their strings with HomeTab.
     */
    enum class ScreenContext(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        Newspaper("Issue replica")
    }

    enum class HomeTab(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts")
    }

    enum class ProductType(val value: String) {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown")
    }

    /**
     * amount is a field of its own and is never computed from price and quantity here, so callers
     * must set it; quantity is 1 unless given.
     */
    data class PurchaseItem(
        val itemId: String,
        val itemName: String,
        val itemCategory: ProductType,
        val price: Double,
        val currency: String,
        val quantity: Int = 1,
        val amount: Double,
        val isPremium: Boolean
    )

    /**
     * Presented records that the card was shown; Close and Proceed record what the user did with
     * it.
     */
    enum class CardAction(val value: String) {
        Close("close"),
        Proceed("proceed"),
        Presented("presented")
    }

    enum class PromoCard(val value: String) {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books")
    }

    // The search screen's tabs: each shown or picked, and its suggestions.
    fun trackSearchOpened() {}
    fun trackPublicationsSelected() {}
    fun trackArticlesSelected() {}
    fun trackInterestsSelected() {}
    fun trackBooksSelected() {}
    fun trackPublicationsShown() {}
    fun trackArticlesShown() {}
    fun trackInterestsShown() {}
    fun trackBooksShown() {}
    fun onAutoSuggestionSelected() {}
}
