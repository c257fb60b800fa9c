/*
 * Implements three tracking interfaces by turning each callback into one line of text on the
 * project log instead of sending it to an analytics service. Most methods write through
 * Log.tag(analyticsCategory), so their output shares the "Analytics" tag, while the three
 * book-search methods pass that same literal tag straight to Log.log. Many events write a fixed
 * event name, and others append one or more arguments separated by single spaces. The only state
 * read is the hotzone controller's sponsorPdfState, fetched again on each sponsor tap, so the
 * methods can be called in any order.
 */
package analytics

import analytics.AnalyticsTracker.CardAction
import analytics.AnalyticsTracker.ContentType
import analytics.AnalyticsTracker.FlowType
import analytics.AnalyticsTracker.HomeTab
import analytics.AnalyticsTracker.PromoCard
import analytics.AnalyticsTracker.PurchaseItem
import analytics.AnalyticsTracker.ScreenContext
import analytics.AnalyticsTracker.PermissionResult as TranslationPopupAction
import android.app.Activity
import article.media.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.dispatch.IssueItem
import hotspot.HotspotController as HotzoneController
import logging.Log2 as Log

/**
 * The hotzone controller is held only so the two sponsor-PDF tap methods can read its
 * sponsorPdfState when they are called; no other member reads it.
 */
class AnalyticsTracker3(
    val hotzoneController: HotzoneController
) : AnalyticsTracker2,
    SearchTracking,
    PublicationTracking {

    /**
     * Tag given to Log.tag by every method that uses Log.tag; the book-search methods repeat
     * "Analytics" as a literal, so changing this value would split output across two tags.
     */
    val analyticsCategory: String = "Analytics"

    /**
     * Log.tag is called again for each event rather than kept in a field, so each line is tagged
     * by whatever analyticsCategory holds at that moment.
     */
    override fun logAppLaunched() {
        Log.tag(analyticsCategory).log("PR_TrialSubscriptionStarted")
    }

    override fun logSessionEnded() {
        Log.tag(analyticsCategory).log("PR_SourceAndFeed")
    }

    override fun logAppResumed() {
    }

    override fun logSessionStarted() {
    }

    override fun logPermissionResult(action: TranslationPopupAction) {
        Log.tag(analyticsCategory).log("PR_Auto_Translation_Pair_PopUp")
    }

    override fun logPaywallShown(context: Activity) {
        Log.tag(analyticsCategory).log("screen_auth_sign_in")
    }

    override fun logConsentChanged(value: Boolean) {
        Log.tag(analyticsCategory).log("PR_Account_Delete")
    }

    override fun logNotificationsChanged(value: Boolean) {
        Log.tag(analyticsCategory).log("PR_Auto_Translated_On")
    }

    /**
     * The double space before method= is part of the literal, which matters to anything that
     * matches these lines by exact text.
     */
    override fun logLanguageChanged(method: String) {
        Log.tag(analyticsCategory).log("event_sign_up  method=$method")
    }

    override fun logServiceStarted(method: String, service: Service) {
        Log.tag(analyticsCategory).log("event_login method=$method")
    }

    override fun logSignedOut() {
        Log.tag(analyticsCategory).log("app_opened")
    }

    override fun logTutorialShown(context: Activity) {
        Log.tag(analyticsCategory).log("screen_PR_Downloaded")
    }

    override fun logTrialStarted() {
        Log.tag(analyticsCategory).log("PR_Threshold_30articlesFeed")
    }

    override fun logFlushed() {
        Log.tag(analyticsCategory).log("event_PR_Signin_Form")
    }

    override fun logPaymentCancelled() {
        Log.tag(analyticsCategory).log("PR_PremiumSubscriptionPurchased")
    }

    /**
     * contentId and contentName are joined by single spaces, so a name that contains spaces cannot
     * be split back out of the line reliably.
     */
    override fun logPaymentRestored(contentId: String, contentName: String) {
        Log.tag(analyticsCategory).log("PR_Payment_Restore $contentId $contentName")
    }

    override fun logRefreshed() {
        Log.tag(analyticsCategory).log("PR_SingleIssuePurchased")
    }

    override fun logSearchOpened(context: Activity) {
        Log.tag(analyticsCategory).log("screen_explore_publication_details")
    }

    override fun logAllPaymentOptionsShown() {
        Log.tag(analyticsCategory).log("PR_All_Payment_Options")
    }

    override fun logReviewPrompted() {
        Log.tag(analyticsCategory).log("screen_PR_Accounts")
    }

    /**
     * section is appended after one space, so an empty section leaves the line ending in a
     * trailing space.
     */
    override fun logErrorOccurred(section: String) {
        Log.tag(analyticsCategory).log("screen_PR_Settings $section")
    }

    override fun logADuplicateOccurs() {
    }

    /**
     * term is appended after a single space; for example, term "sport" produces
     * "PR_Search_Activated sport".
     */
    override fun logSubscriptionPageShown(context: Activity, term: String) {
        Log.tag(analyticsCategory).log("PR_Search_Activated $term")
    }

    override fun logDeepLinkOpened() {
        Log.tag(analyticsCategory).log("event_PR_Signup_Form")
    }

    override fun logPushPermissionGranted() {
        Log.tag(analyticsCategory).log("PR_Threshold_10issuesopen");
    }

    override fun logNewspaperDownloaded(item: IssueItem?) {
    }

    override fun logSearchQuery(selection: String) {
        Log.tag(analyticsCategory).log("PR_Main_Menu $selection")
    }

    /**
     * type comes before term, each after one space and neither quoted, so spaces inside either
     * value run together with the separators.
     */
    override fun logSearchResultsShown(context: Activity, type: String, term: String) {
        Log.tag(analyticsCategory).log("PR_Search_Dropdown_Clicked $type $term")
    }

    override fun logPageTurned(context: Activity) {
        Log.tag(analyticsCategory).log("screen_expired_free_trial")
    }

    /**
     * age is printed as a plain decimal with its sign; for example, 3 gives "age=3" and -1 gives
     * "age=-1".
     */
    override fun logPageViewed(age: Int) {
        Log.tag(analyticsCategory).log("PR_Issue_Date_Changed age=$age")
    }

    override fun logPurchaseStarted(context: Activity) {
        Log.tag(analyticsCategory).log("screen_home_latest_news")
    }

    /**
     * copy is appended verbatim after one space, including any spaces or line breaks it contains.
     */
    override fun logPurchaseFailed(copy: String) {
        Log.tag(analyticsCategory).log("PR_UI_SubscribeToReadButton $copy")
    }

    override fun logReaderOpened(context: Activity) {
        Log.tag(analyticsCategory).log("screen_welcome")
    }

    override fun logAccountDeleted() {
        Log.tag(analyticsCategory).log("PR_BundleSubscriptionPurchased")
    }

    override fun logAdShown() {
        Log.tag(analyticsCategory).log("screen_auth_sign_up")
    }

    override fun logSettingsOpened(context: Activity) {
        Log.tag(analyticsCategory).log("screen_free_trial")
    }

    override fun logArticleListShown(context: Activity) {
        Log.tag(analyticsCategory).log("screen_splash")
    }

    override fun logHelpOpened() {
        Log.tag(analyticsCategory).log("PR_Threshold_10articlesFeed")
    }

    override fun logHomeOpened(context: Activity) {
        Log.tag(analyticsCategory).log("screen_home_latest_issues")
    }

    /**
     * contextName is rendered through its toString(), so the text after "on" depends on how
     * ScreenContext prints itself.
     */
    override fun logOnboardingInterestSelected(
        context: Activity,
        term: String,
        contextName: ScreenContext
    ) {
        Log.tag(analyticsCategory).log("screen_PR_Search $term on $contextName")
    }

    override fun logOnboardingStarted(context: Activity) {
        Log.tag(analyticsCategory).log("screen_explore_supplement_screen")
    }

    /**
     * %.2f rounds half-up to two places, so 4.999 becomes 5.00 and 2.5 becomes 2.50; String.format
     * uses the default locale, so some locales print a comma as the decimal separator.
     */
    override fun logPurchase(price: Double, currency: String) {
        Log.tag(analyticsCategory).log("ecommerce_purchase ${"%.2f".format(price)} $currency")
    }

    override fun logFilterApplied(context: Activity, path: String) {
        Log.tag(analyticsCategory).log("screen_PR_Catalog $path")
    }

    /**
     * Writes the item id, name, category value, price, currency, quantity and amount, followed by
     * three catalog fields, all separated by spaces. A null catalogSection turns all three catalog
     * fields into bracketed placeholders, and a null category replaces only the last one. For
     * example, price 2.5, quantity 2, amount 5.0 and no section end in "2.50 USD 2 5.00 <NO
     * CONTENT_ID> <NO CONTENT_NAME> <NO CONTENT_CATEGORY>".
     */
    override fun logPurchaseCompleted(
        item: PurchaseItem,
        catalogSection: CatalogSection?
    ) {

        Log.tag(analyticsCategory).log(
            "add_to_cart ${item.itemId} ${item.itemName} ${item.itemCategory.value} ${"%.2f".format(
                item.price
            )} ${item.currency} ${item.quantity} ${"%.2f".format(item.amount)} ${catalogSection?.contentId
                ?: "<NO CONTENT_ID>"} ${catalogSection?.displayName() ?: "<NO CONTENT_NAME>"} ${catalogSection?.category?.getAnalyticsName()
                ?: "<NO CONTENT_CATEGORY>"}"
        )
    }

    override fun logArticleCopied(
        navigationType: String,
        direction: String,
        article: Article,
        parentArticle: Article?,
        value: Boolean
    ) {
        Log.tag(analyticsCategory).log("storiesNavigation $navigationType $direction")
    }

    /**
     * The article is identified by getStoragePath(), so repeated calls for the same article
     * produce identical lines.
     */
    override fun logArticleOpened(context: Activity, article: Article) {
        Log.tag(analyticsCategory).log("screen_PR_Article_Text ${article.getStoragePath()}")
    }

    override fun logArticlePreviewed(context: Activity, article: Article) {
        Log.tag(analyticsCategory).log("screen_PR_Comments ${article.getStoragePath()}")
    }

    /**
     * "added for" is fixed text, and the line ends with the article's storage path.
     */
    override fun logArticleSaved(article: Article) {
        Log.tag(analyticsCategory).log("PR_Bookmark_Changed added for ${article.getStoragePath()}")
    }

    /**
     * The collection is identified only by its name property.
     */
    override fun logCollectionOpened(context: Activity, collection: Collection) {
        Log.tag(analyticsCategory).log("screen_PR_Bookmarks ${collection.name}")
    }

    override fun logFeatureToggled(permission: String, value: Boolean) {
        Log.tag(analyticsCategory).log("PR_Email_Permission $permission $value")
    }

    override fun logFlowChanged(to: String, from: String, flowType: FlowType) {
        Log.tag(analyticsCategory).log("PR_Auto_Translation_Pair_Remove")
    }

    override fun logAutoTranslationPair(enabled: Boolean, to: String, from: String, flowType: FlowType) {
        Log.tag(analyticsCategory).log("PR_Auto_Translation_Pair")
    }

    /**
     * This method appends both language arguments, in the form "from to to"; for example, "de" and
     * "en" give "PR_Translate de to en".
     */
    override fun logIssueDownloaded(from: String, to: String) {
        Log.tag(analyticsCategory).log("PR_Translate $from to $to")
    }

    override fun logIssueTranslated(issueCid: String, issueDate: String, to: String, from: String) {
        Log.tag(analyticsCategory).log("PR_Translated_Issue")
    }

    override fun logLanguageNavigated(newspaper: IssueItem?) {
    }

    /**
     * displayName() is called on a non-null section; the other catalog-section methods below
     * identify the section the same way.
     */
    override fun logCatalogSection(newspaper: CatalogSection) {
        Log.tag(analyticsCategory).log("PR_Favorite_Removed ${newspaper.displayName()}")
    }

    override fun logCatalogSectionShown(context: Activity, newspaper: CatalogSection) {
        Log.tag(analyticsCategory).log("screen_PR_Issue_Order ${newspaper.displayName()}")
    }

    override fun logNewspaperOpened(newspaper: IssueItem?) {
        Log.tag(analyticsCategory).log("trackReplicaPage")
    }

    /**
     * Here newspaper is non-null, and its publication().title() is appended, so the publication
     * must be available when this is called.
     */
    override fun logNewspaperShared(context: Activity, newspaper: IssueItem) {
        Log.tag(analyticsCategory).log("screen_PR_Replica ${newspaper.publication().title()}")
    }

    /**
     * content is printed through string templating, which uses its toString(), and the title
     * follows it.
     */
    override fun logContentViewed(content: ContentType, title: String) {
        Log.tag(analyticsCategory).log("PR_Shared $content $title")
    }

    override fun logNewspaperPreviewed(context: Activity, newspaper: IssueItem) {
        Log.tag(analyticsCategory).log("screen_PR_Issue_Flow ${newspaper.publication().title()}")
    }

    override fun logCatalogShared(context: Activity, newspaper: CatalogSection) {
        Log.tag(analyticsCategory).log("screen_PR_Listen ${newspaper.displayName()}")
    }

    override fun logCatalogClosed(newspaper: CatalogSection) {
        Log.tag(analyticsCategory).log("PR_Favorite_Added ${newspaper.displayName()}")
    }

    /**
     * enabled is appended as true or false after the section's display name.
     */
    override fun logCatalogFilterChanged(newspaper: CatalogSection, enabled: Boolean) {
        Log.tag(analyticsCategory).log(
            "PR_AutoDownload_Switched ${newspaper.displayName()} $enabled"
        )
    }

    /**
     * Each argument contributes its value property, in the order card, action, tab.
     */
    override fun logPromoCardAction(
        card: PromoCard,
        action: CardAction,
        context: HomeTab
    ) {
        Log.tag(analyticsCategory).log("PR_Banner ${card.value} ${action.value} ${context.value}")
    }

    /**
     * Reads hotspotId and industry from the controller's sponsorPdfState at call time and
     * substitutes "0" when either is null or empty. For example, hotspotId "" and industry
     * "retail" log "hotspotId=0, industry=retail ". The message ends with a trailing space.
     */
    override fun trackSponsorPdfCarouselTap(activity: Activity, itemPosition: Int, title: String) {
        var hotspotId = "0"

        // isNullOrEmpty covers both the null and empty cases, but a non-empty blank value such as
        // " " passes through unchanged.
        if (!hotzoneController.sponsorPdfState.hotspotId.isNullOrEmpty()) {
            hotspotId = hotzoneController.sponsorPdfState.hotspotId
        }

        var industry = "0"

        if (!hotzoneController.sponsorPdfState.industry.isNullOrEmpty()) {
            industry = hotzoneController.sponsorPdfState.industry
        }

        Log.tag(analyticsCategory).log(
            "PR_SponsorPDF_tap_Carousel for $title, listPosition=$itemPosition" +
                    ", hotspotId=" + hotspotId + ", industry=" + industry + " "
        )
    }

    /**
     * Applies the same "0" fallbacks as the carousel tap and takes no Activity; only the event
     * name differs. Both read sponsorPdfState on every call, so they reflect whatever the
     * controller holds at that moment.
     */
    override fun trackSponsorPdfWelcomeTap(itemPosition: Int, title: String) {
        var hotspotId = "0"

        if (!hotzoneController.sponsorPdfState.hotspotId.isNullOrEmpty()) {
            hotspotId = hotzoneController.sponsorPdfState.hotspotId
        }

        var industry = "0"

        if (!hotzoneController.sponsorPdfState.industry.isNullOrEmpty()) {
            industry = hotzoneController.sponsorPdfState.industry
        }

        Log.tag(analyticsCategory).log(
            "PR_SponsorPDF_tap_WelcomeMessage for $title, listPosition=$itemPosition" +
                    ", hotspotId=" + hotspotId + ", industry=" + industry + " "
        )
    }


    /**
     * The search-tracking methods from here on write fixed event names and add a flag or position
     * only where they take a parameter.
     */
    override fun trackSearchResults() {
        Log.tag(analyticsCategory).log("PR_Search_Results")
    }

    override fun trackSearchInterestTabClick() {
        Log.tag(analyticsCategory).log("PR_Search_Interest_Tab_Click")
    }

    override fun trackSearchPublicationTabClick() {
        Log.tag(analyticsCategory).log("PR_Search_Publication_Tab_Click")
    }

    override fun trackSearchArticleTabClick() {
        Log.tag(analyticsCategory).log("PR_Search_Article_Tab_Click")
    }

    override fun trackSearchHistoryTermClick() {
        Log.tag(analyticsCategory).log("PR_Search_History_Term_Click")
    }

    /**
     * found is appended as true or false after one space.
     */
    override fun trackSearchInterestClick(found: Boolean) {
        Log.tag(analyticsCategory).log("PR_Search_Interest_Click $found")
    }

    override fun trackSearchInterestSeeAll() {
        Log.tag(analyticsCategory).log("PR_Search_Interest_SeeAll_Click")
    }

    override fun trackPublicationSeeAllClick() {
        Log.tag(analyticsCategory).log("PR_Search_Publication_SeeAll_Click")
    }

    override fun trackSearchPublicationClick(found: Boolean) {
        Log.tag(analyticsCategory).log("PR_Search_Publication_Click $found")
    }

    override fun trackSearchBookTabClick() {
        // Uses Log.log with a literal tag instead of Log.tag(analyticsCategory), so these lines
        // share the tag of the others only while analyticsCategory stays "Analytics".
        Log.log("Analytics", "PR_SearchBookTabClick")
    }

    override fun trackSearchArticleClick(found: Boolean) {
        Log.tag(analyticsCategory).log("PR_Search_Article_Click $found")
    }

    override fun trackSearchBookClick(found: Boolean) {
        Log.log("Analytics", "PR_SearchBookClick $found")
    }

    override fun trackSearchBookSeeAll() {
        Log.log("Analytics", "PR_Search_BookSeeAllClick")
    }

    override fun trackSearchArticleSeeAllClick() {
        Log.tag(analyticsCategory).log("PR_Search_Article_SeeAll_Click")
    }

    /**
     * position and loadMore are appended in that order; for example, 20 and true give
     * "PR_Search_Article_Loaded 20 true".
     */
    override fun trackSearchArticleLoaded(position: Int, loadMore: Boolean) {
        Log.tag(analyticsCategory).log("PR_Search_Article_Loaded $position $loadMore")
    }

}
