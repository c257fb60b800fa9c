/*
 * Forwards the app's analytics calls to the Braze SDK as custom events and keeps the Braze user
 * profile in step with the current service. At construction the tracker subscribes to payment,
 * sign-in and sign-out bus events. Those events drive syncUser and syncLinkedServices, which send
 * names, email, consent, push state, linked services and subscription details to the current Braze
 * user. Most profile writes go through PropertySyncHelper, which keeps the last value sent in a
 * private SharedPreferences file and skips writes whose value hasn't changed, so that file is a
 * cache shared by every sync path. Each tracking override builds a parameter map and passes it to
 * logEvent, which checks the analytics configuration before sending.
 */
package analytics2

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit

import com.braze.Braze
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.outgoing.BrazeProperties
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.configuration.AnalyticsConfiguration
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.model.UserInfo
import com.evsanor.pressreader.android.core.catalog.CatalogSection

import analytics.AnalyticsTracker2
import analytics.AnalyticsTracker.CardAction
import analytics.AnalyticsTracker.HomeTab as CardContext
import analytics.AnalyticsTracker.ContentType
import analytics.AnalyticsTracker.PermissionResult
import analytics.AnalyticsTracker.PromoCard
import analytics.AnalyticsTracker.PurchaseItem
import analytics.AnalyticsTracker.ScreenContext
import analytics.EventTracker
import analytics.ScreenTracker
import analytics.UserTracker

import app.catalog.AccountApi
import app.catalog.SubscriptionStatusApi
import app.dispatch.IssueItem
import app.ui2.SubscriptionState

import article.media.Article

import bus.EventBus
import config.AppConfiguration
import events.PaymentState
import events.SignInEvent
import events.SignOutEvent

import hotspot.HotspotController as HotzoneController

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

/**
 * Construction registers bus subscriptions and listeners and may start a user sync, so each extra
 * instance would repeat every sync and add its own listeners.
 */
class BrazeEventTracker(
    val context: Context,
    private val serviceManager: ServiceManager,
    private val hotzoneController: HotzoneController,
    private val configuration: AnalyticsConfiguration,
    private val appConfiguration: AppConfiguration) : AnalyticsTracker2, EventTracker, UserTracker, ScreenTracker {

    /**
     * Shared SDK instance for this context; every event and profile write in the class goes
     * through it.
     */
    val braze = Braze.getInstance(context)
    /**
     * Holds the last synced value of each profile property under its own key, plus the
     * "userWasChange" flag; syncUser clears it whenever the Braze user changes, so every property
     * is sent again to the new user.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)

    init {
        // Asks for the device id once on an IO thread and discards both the result and any error,
        // so the only effect is the SDK work behind that call, kept off the main thread.
        Single.fromCallable { braze.deviceId }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, _ -> }

        // The push listener is given the same preferences file, so it shares this tracker's sync
        // cache.
        GcmListener.addListener(MoreClickListener(context, preferences))
        // Syncs at once when a service is already current, so an app started while signed in
        // updates the profile without waiting for a sign-in event.
        serviceManager.getCurrentService()?.let { syncUser(it) }

        // Only authorized services get a full user sync on a payment change.
        EventBus
            .listen(PaymentState::class.java)
            .filter { it.service.isAuthorized() }
            .subscribe { syncUser(it.service) }

        // Runs on every payment change, so for an authorized service the linked list is synced
        // twice; the second pass is skipped by syncProperty when nothing changed.
        EventBus
            .listen(PaymentState::class.java)
            .subscribe { syncLinkedServices() }

        // Sign-out events that carry no service are ignored.
        EventBus
            .listen(SignOutEvent::class.java)
            .filter { it.service != null }
            .subscribe { syncLinkedServices() }

        EventBus
            .listen(SignInEvent::class.java)
            .subscribe { syncUser(it.service) }

        this.hotzoneController.addListener(BrazeAttributeConsumer(this))
    }

    /**
     * Returns before touching the cache when Braze has no current user, so the list is sent later
     * once a user exists.
     */
    private fun syncLinkedServices() {
        val user = braze.currentUser ?: return

        val services = serviceManager.getServices()
        val providerNames = services.map { it.getName() }

        // The cached value is the names quoted and comma-joined, for example services A and B give
        // "A", "B"; the array attribute is sent only when that string differs from the stored one.
        helper.syncProperty(
            preferences,
            "LinkedServices",
            providerNames.joinToString(", ") { "\"$it\"" }
        ) {
            user.setCustomAttributeArray("LinkedServices", providerNames.toTypedArray())
        }
    }

    private fun syncUser(service: Service) {
        // With external ids enabled the id may be null, and then the Braze user is left unchanged;
        // otherwise the numeric service id is used as a string.
        val userId = when {
            appConfiguration.analytics.useExternalUserId -> service.getExternalUserId()
            else -> service.id.toString()
        }

        val servicesChanged = service.isAuthorized()
        // The flag is written after the first user change, so from then on even an unauthorized
        // service with a different id switches the Braze user. Before that, only an authorized
        // service can.
        val userWasChanged = servicesChanged || preferences.getBoolean("userWasChange", false)

        // Skipping changeUser when the id already matches keeps the cache from being cleared on
        // every sync of the same user.
        if (userId != null && braze.currentUser?.userId != userId && userWasChanged) {
            braze.changeUser(userId)

            // clear() drops every cached property, forcing all of them to be resent, and it would
            // also drop the flag, so the flag is written back in the same edit.
            preferences.edit {
                clear()
                putBoolean("userWasChange", true)
            }
        }

        // Runs after any user change, so the linked list goes to the new user.
        syncLinkedServices()

        // The callbacks below write to the user object captured here, not to whatever user is
        // current when they run.
        val user = braze.currentUser ?: return

        // Results are delivered on the main thread; an error or a null result leaves every profile
        // field as it was.
        AccountApi.getAccountInfo(service)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { userInfo: UserInfo?, throwable: Throwable? ->
                if (userInfo != null) {
                    helper.syncProperty(
                        preferences,
                        "firstName",
                        userInfo.firstName
                    ) { user.setFirstName(userInfo.firstName) }

                    helper.syncProperty(
                        preferences,
                        "lastName",
                        userInfo.lastName
                    ) { user.setLastName(userInfo.lastName) }

                    helper.syncProperty(
                        preferences,
                        "email",
                        userInfo.email
                    ) { user.setEmail(userInfo.email) }

                    // Cached as text, but sent to Braze as the typed value under its own attribute
                    // name.
                    helper.syncProperty(
                        preferences,
                        "casl",
                        userInfo.casl.toString()
                    ) { user.setCustomUserAttribute("CASL", userInfo.casl) }

                    // Push counts as enabled only if app notifications are allowed and, on API 26
                    // and later, the app's channel importance is not IMPORTANCE_NONE, so turning
                    // off just that channel reports the user as unsubscribed.
                    var notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                    if (notificationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val appChannel = notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel")
                        notificationsEnabled = appChannel.importance != 0
                    }

                    // Cached as "true" or "false", so the subscription type is sent only when the
                    // state flips or after the cache is cleared.
                    helper.syncProperty(
                        preferences,
                        "push_enabled",
                        notificationsEnabled.toString()
                    ) {
                        user.setPushNotificationSubscriptionType(if (notificationsEnabled)
                            NotificationSubscriptionType.OPTED_IN
                        else
                            NotificationSubscriptionType.UNSUBSCRIBED)
                    }
                }
            }

        // These attributes bypass the cache and are sent on every sync; with no observeOn, the
        // callback runs on whatever thread the request emits on.
        SubscriptionStatusApi.fetchSubscriptions(service)
            .subscribe { subscription: SubscriptionState?, throwable: Throwable? ->
                if (subscription != null) {
                    // Null fields are sent as empty strings.
                    user.setCustomUserAttribute("SubscriptionName", subscription.currency ?: "")
                    user.setCustomUserAttribute("SubscriptionType", subscription.productId ?: "")
                }
            }
    }

    private fun logEvent(name: String, params: HashMap<String, *>?) {
        // A flag on the event itself wins, then the service-wide flag, then true. For example, an
        // event explicitly enabled is still sent when the braze service is disabled, and an event
        // absent from the configuration follows the service flag.
        val logEvent = configuration
            .services["braze"]
            ?.events
            ?.get(name)
            ?.isEnabled() ?: configuration.services["braze"]?.isEnabled() ?: true

        if (!logEvent) {
            return
        }

        // Null params send the event with no properties. Supported types keep their type, and
        // anything else is sent as text, with null as "", so a null type below arrives as an empty
        // string.
        braze.logCustomEvent(name,
            if (params == null) null
            else BrazeProperties().also { properties ->
                params.forEach { (key, value) ->
                    when(value) {
                        is String -> properties.addProperty(key, value)
                        is Int -> properties.addProperty(key, value)
                        is Long -> properties.addProperty(key, value)
                        is Double -> properties.addProperty(key, value)
                        is Boolean -> properties.addProperty(key, value)
                        is Date -> properties.addProperty(key, value)
                        else -> properties.addProperty(key, (value ?: "").toString())
                    }
                }
            }
        )
    }

    //region Events
    override fun logEventWithTerm(
        context: Activity,
        term: String,
        contextName: ScreenContext
    ) {
        // Sends the scope as the context's value rather than its enum name.
        logEvent("PR_Search", hashMapOf(
            "term" to term,
            "scope" to contextName.value
        ))
    }

    override fun logReviewPrompted() {
        logEvent("PR_Accounts", null)
    }

    override fun logCollectionOpened(
        context: Activity,
        collection: Collection
    ) {
        logEvent("PR_Bookmarks", hashMapOf(
            "label" to collection.name
        ))
    }

    override fun logServiceStarted(
        method: String,
        service: Service
    ) {
        logEvent("PR_Signed_In", hashMapOf(
            "method" to method,
            "service" to service.getName()
        ))
    }

    override fun logCatalogSectionShown(
        context: Activity,
        newspaper: CatalogSection
    ) {
        // A section with no type sends "type" as "".
        logEvent("PR_Issue_Order", hashMapOf(
            "title" to newspaper.getTitle(),
            "type" to newspaper.type?.toString()
        ))
    }

    override fun logSearchQuery(selection: String) {
        logEvent("PR_Main_Menu", hashMapOf(
            "selection" to selection
        ))
    }

    override fun trackSearchBookSeeAllClick() {
        logEvent("PR_SearchBookSeeAllClick", null)
    }

    override fun logPageViewed(index: Int) {
        // The index is sent as text under "age", for example 3 becomes "3".
        logEvent("PR_Issue_Date_Changed", hashMapOf(
            "age" to index.toString()
        ))
    }

    override fun trackAllPaymentOptions() {
        logEvent("PR_All_Payment_Options", null)
    }

    override fun logAccountDeleted() {

    }

    override fun logRefreshed() {

    }

    override fun logFlushed() {
        logEvent("PR_Signin_Form", null)
    }

    override fun logDeepLinkOpened() {
        logEvent("PR_Signup_Form", null)
    }

    override fun logNotificationsChanged(granted: Boolean) {

    }

    override fun trackBookLimitMessage() {
        logEvent("PR_BookLimitMessage", null)
    }

    override fun logSessionStarted() {

    }

    override fun logSessionEnded() {

    }

    override fun logHomeOpened(context: Activity) {

    }

    override fun logErrorOccurred(section: String) {
        logEvent("PR_Settings", hashMapOf("section" to section))
    }

    override fun logPushPermissionGranted() {

    }

    override fun logHelpOpened() {

    }

    override fun trackSearchBookClick(enabled: Boolean) {
        logEvent("PR_SearchBookClick", null)
    }

    override fun logPageTurned(context: Activity) {

    }

    override fun logAdShown() {

    }

    override fun logSignedOut() {

    }

    override fun logPurchaseStarted(context: Activity) {

    }

    override fun logSettingsOpened(context: Activity) {

    }

    override fun logArticlePreviewed(
        context: Activity,
        article: Article
    ) {
        // The headline falls back to "" when the article has no title; the date goes through
        // logEvent's type mapping.
        logEvent("PR_Comments", hashMapOf(
            "title" to article.sourceName,
            "date" to article.issueDate,
            "headline" to "${article.getTitle(true)?.text ?: ""}"
        ))
    }

    override fun logNewspaperPreviewed(
        context: Activity,
        newspaper: IssueItem
    ) {
        logEvent("PR_Issue_Flow", hashMapOf(
            "title" to newspaper.getIssue().getName(),
            "type" to newspaper.kind?.toString()
        ))
    }

    override fun logTutorialShown(context: Activity) {
        logEvent("PR_Downloaded", null)
    }

    override fun logTrialStarted() {

    }

    override fun logReaderOpened(context: Activity) {

    }

    override fun logArticleListShown(context: Activity) {

    }

    override fun logArticleOpened(
        context: Activity,
        article: Article
    ) {
        logEvent("PR_Article_Text", hashMapOf(
            "title" to article.sourceName,
            "date" to article.issueDate,
            "headline" to "${article.getTitle(true)?.text ?: ""}"
        ))
    }

    override fun onPageChanged(index: Int, passive: Boolean) {

    }

    override fun logArticleCopied(
        navigationType: String,
        direction: String,
        article: Article,
        tool: Article?,
        groupValue: Boolean
    ) {

    }

    override fun logSubscriptionPageShown(
        context: Activity,
        term: String
    ) {
        logEvent("PR_Search_Activated", hashMapOf(
            "term" to term
        ))
    }

    override fun logCatalogShared(
        context: Activity,
        newspaper: CatalogSection
    ) {
        logEvent("PR_Listen", hashMapOf(
            "title" to newspaper.getTitle(),
            "date" to newspaper.issueDate.toString()
        ))
    }

    override fun logNewspaperShared(
        context: Activity,
        newspaper: IssueItem) {

        // For document items the title is the hotzone name, or "" without a hotspot id, joined to
        // the item title, for example "Cafe-Title" or "-Title". Other items use the issue name.
        val articleID = if (newspaper.type == CatalogSection.Type.Document) {
            val hotspotID = if (hotzoneController.hotzone.hotspotId.isNullOrEmpty()) "" else hotzoneController.hotzone.name
            "$hotspotID-${newspaper.getTitle()}"
        } else newspaper.getIssue().getName()

        // A missing or empty hotspot id or industry is sent as "0" rather than left out.
        logEvent("PR_Replica", hashMapOf(
            "title" to articleID,
            "type" to newspaper.type?.toString(),
            "hotspotID" to hotzoneController.hotzone.hotspotId.let { id -> if (id.isNullOrEmpty()) "0" else id },
            "industry" to hotzoneController.hotzone.industry.let { id -> if (id.isNullOrEmpty()) "0" else id }))
    }

    override fun trackSearchBookTabClick() {
        logEvent("PR_SearchBookTabClick", null)
    }

    override fun logNewspaperOpened(newspaper: IssueItem?) {
    }


    override fun logNewspaperDownloaded(newspaper: IssueItem?) {
    }

    override fun logArticleSaved(article: Article) {
        // Sends the article's storage path as the title, with a fixed "added" action.
        logEvent("PR_Translate", hashMapOf(
            "title" to article.storagePath,
            "action" to "added"
        ))
    }

    override fun logConsentChanged(value: Boolean) {
        // The Boolean stays typed in the event properties.
        logEvent("PR_Account_Delete", hashMapOf(
            "result" to value
        ))
    }

    override fun logContentViewed(
        content: ContentType,
        title: String
    ) {
        logEvent("PR_Shared", hashMapOf(
            "content" to content.name,
            "title" to title
        ))
    }

    override fun onDownloadStarted() {

    }

    override fun logIssueDownloaded(
        from: String,
        to: String
    ) {
        logEvent("PR_Translate", hashMapOf(
            "from" to from,
            "to" to to
        ))
    }

    override fun logSearchResultsShown(
        context: Activity,
        type: String,
        term: String
    ) {
        logEvent("PR_Search_Dropdown_Clicked", hashMapOf(
            "term" to term,
            "type" to type
        ))
    }

    override fun logFilterApplied(
        context: Activity,
        path: String
    ) {
        logEvent("PR_Catalog", hashMapOf(
            "path" to path
        ))
    }

    override fun logPurchaseCompleted(
        item: PurchaseItem,
        newspaper: CatalogSection?
    ) {
        // Price and amount are formatted to two decimals in the default locale, for example 4.5
        // becomes "4.50". Without a newspaper the three content fields are null, and logEvent
        // sends them as "".
        val params = hashMapOf<String, Any?>(
            "item_id" to item.itemId,
            "item_name" to item.itemName,
            "item_category" to item.itemCategory.value,
            "price" to item.price.let { price -> String.format("%.2f", price) },
            "currency" to item.currency,
            "quantity" to item.quantity.toString(),
            "value" to item.amount.let { amount -> String.format("%.2f", amount) },
            "content_id" to newspaper?.cid,
            "content_name" to newspaper?.getTitle(),
            "content_category" to newspaper?.type?.getAnalyticsName()
        )

        logEvent("PR_Payment_Selected", params)
    }

    override fun logPurchaseFailed(copy: String) {

    }

    override fun logPaywallShown(context: Activity) {

    }

    override fun logPromoCardAction(
        card: PromoCard,
        action: CardAction,
        context: CardContext
    ) {
        logEvent("PR_Banner", hashMapOf(
            "card" to card.value,
            "action" to action.value,
            "context" to context.value
        ))
    }

    override fun trackSponsorCarouselTap(
        activity: Activity,
        index: Int,
        title: String
    ) {
        // Empty or missing ids are sent as "0", the same as in the welcome-message tap.
        val hotspotID = if (hotzoneController.hotzone.hotspotId.isNullOrEmpty()) "0" else hotzoneController.hotzone.hotspotId
        val industryID = if (hotzoneController.hotzone.industry.isNullOrEmpty()) "0" else hotzoneController.hotzone.industry

        logEvent("PR_Sponsor_tap_Carousel", hashMapOf(
            "Title" to title,
            "ListPosition" to index.toString(),
            "HotspotID" to hotspotID,
            "industry" to industryID
        ))
    }
    
    override fun logLanguageChanged(method: String) {
        logEvent("PR_Signed_Up", hashMapOf(
            "method" to method
        ))
    }
    
    override fun trackSponsorWelcomeTap(
        index: Int,
        title: String
    ) {
        val hotspotID = if (hotzoneController.hotzone.hotspotId.isNullOrEmpty()) "0" else hotzoneController.hotzone.hotspotId
        val industryID = if (hotzoneController.hotzone.industry.isNullOrEmpty()) "0" else hotzoneController.hotzone.industry

        logEvent("PR_Sponsor_tap_WelcomeMessage", hashMapOf(
            "Title" to title,
            "ListPosition" to index.toString(),
            "HotspotID" to hotspotID,
            "industry" to industryID
        ))
    }

    override fun logCatalogSection(newspaper: CatalogSection) {
        logEvent("PR_Favorite_Removed", hashMapOf(
            "title" to newspaper.getTitle()
        ))
    }

    override fun logCatalogFilterChanged(
        newspaper: CatalogSection,
        added: Boolean
    ) {
        // The Boolean is turned into a word, so the event carries "added" or "removed".
        val action = if (added) "added" else "removed"

        logEvent("PR_AutoDownload_Switched", hashMapOf(
            "title" to newspaper.getTitle(),
            "action" to action
        ))
    }

    override fun logCatalogClosed(newspaper: CatalogSection) {
        logEvent("PR_Favorite_Added", hashMapOf(
            "title" to newspaper.getTitle()
        ))
    }

    override fun logPurchase(
        price: Double,
        currency: String
    ) {
        // The price stays a Double, so Braze gets a number, unlike the formatted text in
        // logPurchaseCompleted.
        logEvent("PR_Paid", hashMapOf(
            "price" to price,
            "currency" to currency
        ))
    }

    override fun onSignOut() {

    }

    override fun onFocusChanged(focused: Boolean) {

    }

    override fun onVisibilityChanged(visible: Boolean) {

    }

    override fun onReady() {

    }

    override fun onRefresh() {

    }

    override fun onConnectivityChanged(connected: Boolean) {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onCleared() {

    }

    override fun onSessionEnd() {

    }

    override fun logPermissionResult(action: PermissionResult) {

    }

    override fun logFeatureToggled(permission: String, enabled: Boolean) {

    }

    override fun logNewspaperSelected(item: IssueItem?) {

    }

    override fun logOnboardingStarted(context: Activity) {

    }

    override fun logScreenShown(context: Activity) {

    }

    override fun logAppLaunched() {

    }

    //endregion

    companion object {
        /**
         * Has no state of its own; all state lives in the preferences passed to each call, so one
         * shared helper serves every instance.
         */
        val helper = PropertySyncHelper()
    }

    class PropertySyncHelper {
        // Stores the value and runs the action only when it differs from the stored one
        fun syncProperty(storage: SharedPreferences, key: String, value: String?, action: () -> Unit) {
            // A null value matches a missing key, so a never-stored property with a null value
            // never runs its action. The value is saved before the action runs, so if the action
            // throws, a later call with the same value is skipped.
            if (storage.getString(key, null) != value) {
                with(storage.edit()) {
                    putString(key, value)
                    apply()
                }

                action()
            }
        }
    }
}
