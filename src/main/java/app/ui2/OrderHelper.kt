/*
 * Drives the ordering of one issue from a screen, from the subscription check through to a dialog
 * or the payment screen. openIssue and fetchIssue run their work on the io scheduler, show a
 * progress dialog over the activity and deliver results on the main thread. handleResponse reads
 * the server's result codes and chooses between opening the payment screen, a sign-in prompt, a
 * purchase confirmation, an account message or a shared error dialog. OrderState carries the issue
 * code, date, chosen service and its subscription details between these steps; setIssue, or
 * fillOrder and chooseService, fill it. Subscriptions are gathered in one CompositeDisposable that
 * reset clears, and the end of an order is reported through finishListener.
 */
package app.ui2

import app.account.books.ExternalAccountManager
import app.account.books.ServiceCache
import analytics.AnalyticsTracker
import analytics2.DispatchConsumer2
import android.app.Activity
import android.database.Cursor
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.DialogFactory
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueDownloadAction
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackedActionConsumer
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackingErrorConsumer
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackingErrorLogger
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import config.AppConfiguration
import app.data.QueryHelper
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import app.di.AppContainer
import xl.PurchaseInfo
import app.dispatch.AppSettings
import app.dispatch.IssueItem
import bus.EventBus
import article.media.Issue
import logging.Log2
import publications.hub.FunctionMapper
import navigation.AppComponentProvider
import app.popup.PopupActionsBuilder
import progress.ProgressTransformer
import app.factories.ResultConsumer
import session.SessionManager
import status.PendingNotifications
import app.catalog.SubscriptionStatusApi
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Dialogs and the progress transformer are all built on activity, which is the only constructor
 * property declared as a var; several steps check isFinishing before touching it.
 */
class OrderHelper(
    @JvmField var activity: Activity,
    @JvmField val serviceRepository: CatalogManager,
    @JvmField val userSession: SessionManager,
    @JvmField val subscriptionState: AppConfiguration,
    @JvmField val issueRepository: AppSettings,
    val navigator: AppComponentProvider,
    @JvmField val preferences: DialogFactory,
    @JvmField val analytics: AnalyticsTracker,
    val profileProvider: dagger.Lazy<CustomProfileTracker>,
    val libraryProvider: ExternalAccountManager,
    val libraryRepository: ServiceCache
) {
    /**
     * Mutable state of one order, shared by the helper, its static service choice and its
     * callbacks; code, serviceDetails and externalAccount are aliases, so each pair reads and
     * writes one backing field.
     */
    class OrderState {
        @JvmField var issueId: String? = null
        /**
         * setIssue stores the first four characters of an issue code here, which also sets
         * issueId.
         */
        var code: String? get() = issueId; set(value) { issueId = value }
        /**
         * handleResponse formats this date as yyyyMMdd to build the tracked issue id and uses it
         * to look up the stored issue.
         */
        @JvmField var issueDate: IssueDateInfo? = null
        var restrictedAccess: Boolean = false
        var paid: Boolean = false
        /**
         * Picked by chooseService or passed to setIssue; the result "6"/"7" branch and the
         * limited-access check dereference it with !!, so it has to be set before a response
         * reaches handleResponse.
         */
        @JvmField var service: Service? = null
        /**
         * When result "10" ends on the payment screen, its subscriptionId is copied into the
         * response, or an empty string when this is null.
         */
        @JvmField var subscription: SubscriptionState? = null
        var serviceDetails: SubscriptionState? get() = subscription; set(value) { subscription = value }
        var inProgress: Boolean = false
        /**
         * If this carries a non-empty externalId while the user is not signed in, result "10"
         * starts a library sign-in with that id.
         */
        @JvmField var accountInfo: SubscriptionStatusApi.AccountInfo? = null
        var externalAccount: SubscriptionStatusApi.AccountInfo? get() = accountInfo; set(value) { accountInfo = value }

        // Request options read by IssueRequestCallable and set by the order's starter.
        @JvmField var includeSupplements: Boolean = false
        @JvmField var skipMessageQueue: Boolean = false
        @JvmField var allowBuying: Boolean = false
        @JvmField var forceRefresh: Boolean = false
        // The external sign-in still awaited; AuthCallback clears it when the sign-in ends.
        @JvmField var pendingAuthorization: String? = null
        // The catalog entry of the ordered title; fillOrder sets it.
        @JvmField var newspaper: CatalogSection? = null
    }

    /** The issue a screen offers: its title [id] (the cid), the day, the service and what the user holds. */
    class IssueSelection(@JvmField var id: String?, @JvmField var issueDateInfo: IssueDateInfo, @JvmField var service: Service?) {
        /** The same field as [issueDateInfo]. */
        val dateInfo: IssueDateInfo get() = issueDateInfo
        @JvmField var isLatest: Boolean = false
        @JvmField var isSubscribed: Boolean = false
    }

    /**
     * Declares no members; stateListener only holds a reference typed to it.
     */
    interface OrderMarker

    /**
     * notifyAndClear passes its flag through unchanged and then drops the listener, so each
     * registered listener is called at most once.
     */
    interface FinishListener {
        fun onFinished(openedIssue: Boolean)
    }

    interface ResultListener {
        fun onSuccess(response: GetIssuesResponse?)
        fun onError(response: GetIssuesResponse?)
    }

    /**
     * navigateToIssue subscribes to EventBus events of this type and hands them to
     * DispatchConsumer2.
     */
    class IssueTarget(var service: Service?, var code: String?)

    /**
     * isLong, showSingleIssueAsLatest, processAfterSignIn and newspaperInfo are copied as they
     * stand into the bundle navigateToIssue sends to the payment screen.
     */
    @JvmField var isLong = false
    /**
     * Also lets handleResponse open the payment screen directly, before any alert handling, for a
     * subscriber on a signed-in service with payments enabled.
     */
    @JvmField var showSingleIssueAsLatest = false
    /**
     * restrictedAccess, allowBuying and hasIssueLicense only take part in the premium-confirmation
     * flag that navigateToIssue computes.
     */
    @JvmField var restrictedAccess = false
    @JvmField var hasIssueLicense = false
    var allowBuying = false
    @JvmField var processAfterSignIn = false
    @JvmField var newspaperInfo: NewspaperInfo? = null
    var stateListener: OrderMarker? = null
    var finishListener: FinishListener? = null
    @JvmField var resultListener: ResultListener? = null
    /**
     * Set by openIssue so that repeated calls are ignored; handleResponse clears it on the paths
     * that end in the shared error dialog, and that dialog is shown only while it is false.
     */
    @JvmField var inProgress = false
    @JvmField var dialogs: PurchaseInfo? = null
    @JvmField var isPreview = false
    /**
     * Holds the subscriptions from openIssue, fetchIssue, navigateToIssue and the library sign-in,
     * so that reset can cancel them together.
     */
    val disposables = CompositeDisposable()
    @JvmField val orderState = OrderState()
    // The same order state under the name other callers use.
    @JvmField val state: OrderState = orderState

    /**
     * The listener is cleared after the call, so a second call does nothing until a new listener
     * is set.
     */
    fun notifyAndClear(removeIssue: Boolean) {
        val listener = finishListener
        if (listener != null) {
            listener.onFinished(removeIssue)
            finishListener = null
        }
    }

    /**
     * clear() disposes the held subscriptions but leaves the container usable for later orders,
     * unlike dispose(); the finish listener is dropped without being called.
     */
    fun reset() {
        disposables.clear()
        if (finishListener != null) finishListener = null
    }

    /** Ends the order's requests for good (the same as [reset]). */
    fun release() = reset()

    /**
     * Ignored while an order is running or the activity is finishing; inProgress stays true until
     * a later step clears it.
     */
    fun openIssue() {
        if (!inProgress && !activity.isFinishing) {
            inProgress = true
            // fromCallable defers the callable until subscription, so it runs on the io scheduler
            // set below; its result goes through flatMap and then map before reaching the
            // consumer.
            val statusSource = Single.fromCallable(
                ServiceStatusCallable(
                    this
                )
            )
            val withFallback = statusSource.flatMap(
                ProfileFetcher(
                    this
                )
            )
            // subscribeOn acts on the whole upstream wherever it is placed; the progress dialog is
            // composed before observeOn, and the consumer runs on the main thread.
            val single = withFallback.map(
                FunctionMapper(
                    this,
                    2
                )
            )
                .subscribeOn(Schedulers.io())
                .compose(
                    ProgressTransformer(
                        activity,
                        R.string.dlg_opening
                    )
                )
                .observeOn(AndroidSchedulers.mainThread())
            val observer = single.subscribe(
                SubscriptionStatusConsumer(
                    this,
                    0
                )
            )
            // Kept so that reset can cancel the check if the screen goes away while it is still
            // running.
            disposables.add(observer)
        }
    }

    /**
     * A popup that cannot be cancelled, tied to the order's current service; result "10" uses it
     * for the server's subscription-behaviour text.
     */
    fun showMessage(message: String) {
        val builder = PopupActionsBuilder(
            activity
        )
        builder.cancelable = false
        builder.service = orderState.service
        builder.build().show(message)
    }

    /**
     * Reads the configuration's premium flag, not the subscription status of the selected service.
     */
    val isSubscriber: Boolean
        get() = subscriptionState.premium.enabled

    /**
     * Turns a get-issues response, or the exception raised in its place, into the next UI step.
     * Branches that open the payment screen or a dialog of their own return early. Failure paths
     * leave inProgress false so that the shared error dialog at the end appears. error starts as
     * the generic ordering message and may be replaced by the exception text, the server's
     * description or a code-specific string.
     */
    fun handleResponse(issuesResponse: GetIssuesResponse?, exception: ResponseException?) {
        var limitedIssue: IssueItem? = null
        val responseInfo = issuesResponse?.properties
        val service = orderState.service
        var error: String? = activity.getString(R.string.error_ordering_issue)
        if (responseInfo != null) {
            val result = responseInfo["result"]
            if (result != null) {
                // result is compared as a string; any value other than "3", "6", "7" or "10" falls
                // to the else branch.
                when (result) {
                    "3" -> {
                        // Result "3": subscribers go straight to the issue. A priced issue opens
                        // the payment screen when sign-in and anonymous purchase are both enabled,
                        // and the sign-in prompt otherwise.
                        if (isSubscriber) {
                            showIssue(issuesResponse)
                            return
                        }
                        if (responseInfo["price"] != null) {
                            inProgress = false
                            if (subscriptionState.accounts.signInEnabled && subscriptionState.features.anonymousPurchase) {
                                navigateToIssue(
                                    issuesResponse,
                                    false
                                )
                            } else {
                                showSignInPrompt(issuesResponse)
                            }
                            return
                        }
                        // No price is given, so the generic error dialog below is shown.
                        inProgress = false
                    }
                    "6", "7" -> {
                        // Results "6" and "7" on an anonymous service always end at the sign-in
                        // prompt, whatever the access code is.
                        if (orderState.service!!.isAnonymous()) {
                            showSignInPrompt(issuesResponse)
                            return
                        }
                        val requestAccessResultCode = responseInfo["request-access-result"]
                        // Without a request-access-result the problem is logged and the generic
                        // error is shown, except for subscribers whose result-description is
                        // SubscriptionNotValid, who still get the issue.
                        if (requestAccessResultCode == null) {
                            val logger = Log2.logger
                            logger.tag("OrderHelper")
                            logger.error("Unable to get request-access-result for ${orderState.code} ${orderState.issueDate}")
                            inProgress = false
                            val resultDescription = responseInfo["result-description"]
                            if (isSubscriber && resultDescription != null && resultDescription == "SubscriptionNotValid") {
                                showIssue(issuesResponse)
                                return
                            }
                        } else if (requestAccessResultCode == "102") {
                            error = activity.getString(R.string.error_request_access_result_102)
                            inProgress = false
                        } else {
                            // Code 202 opens the issue for subscribers only; for everyone else it
                            // falls into the logging branch below, because it is not 103.
                            if (requestAccessResultCode == "202" && isSubscriber) {
                                showIssue(issuesResponse)
                                return
                            }
                            if (requestAccessResultCode == "103") {
                                if (responseInfo["price"] != null) {
                                    val priceFormatted = responseInfo["price-formatted"]
                                    val priceCurrency = responseInfo["price"]
                                    // price-formatted is used when present; otherwise the raw
                                    // price is shown with two decimals in the default locale, so
                                    // "3.5" becomes "3.50", or "3,50" in locales that use a
                                    // decimal comma.
                                    val price = if (priceFormatted == null && priceCurrency != null) {
                                        String.format(
                                            Locale.getDefault(),
                                            "%.2f",
                                            priceCurrency.toFloat()
                                        )
                                    } else {
                                        priceFormatted
                                    }
                                    showPurchaseConfirm(
                                        activity.getString(
                                            R.string.dlg_confirm_archived_issue_purchase,
                                            price
                                        ),
                                        issuesResponse
                                    )
                                    return
                                }
                                // Code 103 without a price ends at the generic error dialog.
                                inProgress = false
                            } else {
                                val logger = Log2.logger
                                logger.tag("OrderHelper")
                                logger.error("Request-access-result $requestAccessResultCode when retrieving ${orderState.code} ${orderState.issueDate}")
                                inProgress = false
                                // The server's full description replaces the generic message
                                // first; the when below then overrides it for the listed codes.
                                // Code 410 therefore shows the local 410 string even when a full
                                // description was sent, while an unlisted code such as 500 keeps
                                // the server text.
                                if (responseInfo.containsKey("result-full-description")) {
                                    error = responseInfo["result-full-description"]
                                }
                                when (requestAccessResultCode) {
                                    "203" -> error = activity.getString(R.string.dlg_inactive_subscription)
                                    "401" -> error = activity.getString(R.string.error_request_access_result_401)
                                    "410" -> error = activity.getString(R.string.error_request_access_result_410)
                                    "411" -> error = activity.getString(R.string.error_request_access_result_411)
                                    "420" -> error = activity.getString(R.string.error_request_access_result_420)
                                    "450" -> error = activity.getString(R.string.error_request_access_result_450)
                                    "451" -> error = activity.getString(R.string.error_request_access_result_451)
                                }
                            }
                        }
                    }
                    "10" -> {
                        // Result "10" with external-service-response text shows it in an
                        // account-status dialog whose OK button continues through
                        // IssuesClickListener.
                        if (!TextUtils.isEmpty(responseInfo["external-service-response"])) {
                            val builder =
                                AlertDialog.Builder(
                                    activity
                                )
                            builder.setTitle(
                                activity.getString(R.string.account_status))
                            builder.setMessage(
                                responseInfo["external-service-response"])
                            builder.setPositiveButton(
                                R.string.btn_ok,
                                IssuesClickListener(
                                    this,
                                    issuesResponse
                                )
                            )
                            builder.show()
                        } else if (service != null && service.subscriptionStatus != null && !service.isAnonymous() && !service.subscriptionStatus!!.free) {
                            if (subscriptionState.payments.enabled) {
                                if (isSubscriber) {
                                    showIssue(issuesResponse)
                                } else {
                                    val priceFormatted = responseInfo["price-formatted"]
                                    if (priceFormatted == null) {
                                        val builder =
                                            AlertDialog.Builder(
                                                activity
                                            )
                                        builder.setTitle(
                                            activity.getString(R.string.account_status))
                                        builder.setMessage(
                                            activity.getString(R.string.dlg_inactive_subscription))
                                        builder.setPositiveButton(
                                            activity.getString(R.string.btn_ok),
                                            CancelClickListener(
                                                this
                                            )
                                        )
                                        builder.show()
                                    } else {
                                        showPurchaseConfirm(
                                            activity.getString(
                                                R.string.dlg_confirm_issue_purchase,
                                                priceFormatted
                                            ),
                                            issuesResponse
                                        )
                                    }
                                }
                            } else if (!TextUtils.isEmpty(responseInfo["subscription-behaviour"])) {
                                showMessage(responseInfo["subscription-behaviour"]!!)
                            } else if (orderState.externalAccount != null && !TextUtils.isEmpty(
                                    orderState.externalAccount!!.externalId
                                ) && !userSession.account.isSignedIn()
                            ) {
                                val externalAccount = orderState.externalAccount
                                // Assumes a provider registered under "library". The callback
                                // receives its id, and the returned disposable is kept so that
                                // reset cancels a sign-in that has not finished.
                                val provider = libraryProvider.getProvider("library")!!
                                val id = provider.id
                                val disposable = provider.signIn(
                                    activity,
                                    AppContainer.getInstance().getServiceManager().getCurrentService(),
                                    true,
                                    externalAccount!!.externalId,
                                    AuthCallback(
                                        this,
                                        id
                                    )
                                )
                                if (disposable != null) {
                                    disposables.add(disposable)
                                }
                            } else {
                                // Final fallback for a paid service: the subscription id is
                                // attached to the response, and the payment screen opens with
                                // single-issue buying flagged false.
                                issuesResponse!!.subscriptionId =
                                    if (orderState.serviceDetails != null) orderState.serviceDetails!!.subscriptionId else ""
                                inProgress = false
                                navigateToIssue(issuesResponse, false)
                            }
                        } else if (!issuesResponse!!.issues.isEmpty()) {
                            navigateToIssue(issuesResponse, false)
                        } else {
                            showSignInPrompt(issuesResponse)
                        }
                        // Every "10" path returns here, so the shared error dialog never follows;
                        // the dialog or screen opened above carries the flow on.
                        return
                    }
                    else -> {
                        // The second argument is true only for result "0" and is written under the
                        // not_allow_buying_single_issue key.
                        if (showSingleIssueAsLatest && service != null && !service.isAnonymous() && subscriptionState.payments.enabled && isSubscriber) {
                            navigateToIssue(issuesResponse, result == "0")
                            return
                        }
                        // The tracked issue id is the code followed by the date as eight digits in
                        // year, month, day order.
                        val trackedDate = orderState.issueDate
                        if (trackedDate != null) {
                            val issueId = orderState.code + SimpleDateFormat("yyyyMMdd", Locale.US).format(trackedDate.date)
                            val tracker = profileProvider.get()
                            val issue = Issue(issueId, "")
                            tracker.profileTrackerForIssue(issue).subscribe(
                                TrackedActionConsumer(IssueDownloadAction(issue)),
                                TrackingErrorConsumer(TrackingErrorLogger(Log2.logger), 0)
                            )
                        }
                        // Collects the text of at most one pending alert plus the limited-access
                        // notice, and then shows them together in a single dialog.
                        var message: String? = ""
                        val alertType = PendingNotifications.Notification.Type.Alert
                        val queue = PendingNotifications.queue
                        // The queue is only read and changed inside synchronized blocks on itself
                        // here; the copy lets the loop run without holding the lock.
                        val hasAlert = synchronized(queue) {
                            queue.any { it.type == alertType }
                        }
                        // Show the first pending alert, if any, and drop it from the queue
                        var shown = false
                        if (hasAlert) {
                            val pending = synchronized(queue) {
                                ArrayList(queue)
                            }
                            // The first alert is removed even while the activity is finishing. In
                            // that case message stays empty but shown is true, so neither the
                            // dialog nor notifyAndClear runs.
                            for (notification in pending) {
                                if (PendingNotifications.Notification.Type.Alert == notification.type) {
                                    if (!activity.isFinishing) {
                                        message = notification.message
                                    }
                                    synchronized(queue) {
                                        queue.remove(notification)
                                    }
                                    shown = true
                                    break
                                }
                            }
                        }
                        val state = orderState
                        val issueDate = state.issueDate
                        if (issueDate != null) {
                            // The stored issue is looked up by the title code and the date, for
                            // its access expiration.
                            limitedIssue = issueRepository.findIssue(state.code, issueDate.date)
                        }
                        // Applies only when the stored issue has limited access, the service is
                        // not unlimited and the configuration asks for the notice; the expiration
                        // is formatted with US month names and a 24-hour time.
                        if (limitedIssue != null && limitedIssue.isLimitedAccess() && !orderState.service!!.unlimited &&
                            AppContainer.getInstance().appConfiguration.publications.showLimitedAccessInfo
                        ) {
                            val format: DateFormat = SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US)
                            // A blank line separates the notice from an alert text that is already
                            // there.
                            if (message != null && message.isNotEmpty()) {
                                message = message + "\n\n"
                            }
                            message = message + String.format(
                                activity.getString(R.string.limited_publications_dialog_message),
                                format.format(limitedIssue.accessExpiration)
                            )
                            shown = true
                        }
                        // The dialog's OK and cancel go to their own listeners, which are left to
                        // report completion.
                        if (shown && message != null && message.isNotEmpty()) {
                            val builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_Pressreader_Info_Dialog_Alert
                            )
                            builder.setMessage(message)
                            builder.setCancelable(true)
                            builder.setOnCancelListener(CancelListener(this))
                            builder.setPositiveButton(
                                activity.getString(R.string.btn_ok),
                                SuccessClickListener(
                                    this
                                )
                            )
                            builder.show()
                        }
                        // With nothing to show, the finish listener is told true straight away.
                        if (!shown) {
                            notifyAndClear(true)
                        }
                    }
                }
            } else {
                // A response with properties but no result is logged and ends in the generic
                // error.
                val logger = Log2.logger
                logger.tag("OrderHelper")
                logger.error("Unable to retrieve issue ${orderState.code} ${orderState.issueDate}")
                inProgress = false
            }
        } else {
            // With no properties at all, the exception's message is shown when there is one;
            // otherwise the failure is logged and the generic text stays.
            if (exception != null) {
                error = exception.message
            } else {
                val logger = Log2.logger
                logger.tag("OrderHelper")
                logger.error("Unable to retrieve issue ${orderState.code} ${orderState.issueDate}")
            }
            inProgress = false
        }
        // Shown whenever inProgress is false at this point and the activity is alive; OK goes to
        // NoReloadClickListener.
        if (!inProgress && !activity.isFinishing) {
            val builder =
                AlertDialog.Builder(
                    activity
                )
            builder.setTitle(activity.getString(R.string.error_dialog_title))
            builder.setMessage(error)
            builder.setPositiveButton(
                activity.getString(R.string.btn_ok),
                NoReloadClickListener(
                    this
                )
            )
            builder.show()
        }
    }

    /**
     * The callable reads the request options kept in OrderState. doOnSuccess comes before
     * observeOn, so ResultConsumer runs on the io thread, while IssueCallback and ErrorConsumer
     * run on the main thread after the progress dialog.
     */
    fun fetchIssue() {
        disposables.add(Single.fromCallable(
            IssueRequestCallable(
                this
            )
        )
            .doOnSuccess(
                ResultConsumer(
                    this,
                    4
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(
                ProgressTransformer(
                    activity,
                    R.string.dlg_opening
                )
            )
            .subscribe(
                IssueCallback(
                    this,
                    0
                ), ErrorConsumer(
                    this,
                    0
                )
            ))
    }

    /**
     * The code must hold a four-character service code followed by a yyyyMMdd date, and anything
     * after the twelfth character is ignored. A shorter code fails in substring before any
     * parsing, while unparsable date text is logged and rethrown as IllegalArgumentException. The
     * helper is returned so that calls can be chained.
     */
    fun setIssue(code: String, service: Service?): OrderHelper {
        val serviceCode = code.substring(0, 4)
        val dateString = code.substring(4, 12)
        val date: Date
        date = try {
            // SimpleDateFormat is lenient by default, so out-of-range month or day digits roll
            // over into a later date instead of throwing.
            SimpleDateFormat(
                "yyyyMMdd",
                Locale.US
            ).parse(dateString)
        } catch (e: ParseException) {
            Log2.logException(e)
            throw IllegalArgumentException("Invalid issue format")
        }
        orderState.code = serviceCode
        orderState.issueDate = IssueDateInfo(
            date
        )
        orderState.service = service
        return this
    }

    fun showSignInPrompt(response: GetIssuesResponse?) {
        if (!activity.isFinishing) {
            // When payments are off, or an anonymous-purchase subscriber has no premium products,
            // the order stops here; the payment screen opens instead only if sign-in is enabled,
            // and otherwise the dialog below is still shown.
            if (!subscriptionState.payments.enabled || (subscriptionState.features.anonymousPurchase && isSubscriber && subscriptionState.premium.products.isEmpty())) {
                inProgress = false
                if (subscriptionState.accounts.signInEnabled) {
                    navigateToIssue(
                        response,
                        false
                    )
                    return
                }
            }
            // One flag shared by the cancel listener and the buttons of this dialog.
            val isCanceled = ClickedFlag(false)
            // The smart_edition_name resource is used, or the service name when that resource is
            // empty.
            var newspaperName = activity.getString(R.string.smart_edition_name)
            if (newspaperName.isEmpty()) {
                if (orderState.service != null) {
                    newspaperName = orderState.service!!.name
                }
            }
            val builder =
                AlertDialog.Builder(
                    activity
                )
            builder.setTitle(activity.getString(R.string.account_status))
            builder.setMessage(Html.fromHtml(
                activity.getString(
                    R.string.authorization_text,
                    newspaperName
                )
            ))
            builder.setCancelable(true)
            builder.setOnCancelListener(DialogCancelListener(
                this,
                isCanceled
            ))
            // Button sets: sign-in enabled gives sign-in plus sign-up unless sign-up is disabled;
            // no sign-in and no full version gives install plus cancel; otherwise cancel is the
            // only button.
            val accounts = subscriptionState.accounts
            if (accounts.signInEnabled) {
                builder.setPositiveButton(
                    R.string.sing_in,
                    IssueSelectClickListener(
                        this,
                        isCanceled,
                        response
                    )
                )
                if (!subscriptionState.features.signUpDisabled) {
                    builder.setNegativeButton(
                        R.string.sign_up,
                        IssueDownloadClickListener(
                            this,
                            isCanceled,
                            response
                        )
                    )
                }
            } else if (!accounts.fullVersion) {
                builder.setPositiveButton(
                    R.string.install_fullversion,
                    InstallFullVersionClickListener(
                        this
                    )
                )
                builder.setNegativeButton(
                    R.string.btn_cancel,
                    DismissIfAliveListener(
                        this,
                        isCanceled
                    )
                )
            } else {
                builder.setNegativeButton(
                    R.string.btn_cancel,
                    ServiceChoiceClickListener(
                        this,
                        isCanceled,
                        0
                    )
                )
            }
            if (!activity.isFinishing) {
                builder.show()
            }
        }
    }

    fun showPurchaseConfirm(message: String, response: GetIssuesResponse?) {
        // Purchases are only confirmed on a signed-in service; without one the sign-in prompt is
        // shown instead.
        if (orderState.service == null || orderState.service!!.isAnonymous()) {
            showSignInPrompt(response)
        } else {
            val isCanceled = ClickedFlag(false)
            if (!activity.isFinishing) {
                val builder =
                    AlertDialog.Builder(
                        activity
                    )
                builder.setTitle(activity.getString(R.string.confirmation))
                builder.setMessage(message)
                // Not cancelable, so the user has to pick confirm or cancel; both buttons share
                // the flag.
                builder.setCancelable(false)
                builder.setPositiveButton(
                    activity.getString(R.string.btn_confirm),
                    CloseClickListener(
                        this,
                        isCanceled
                    )
                )
                builder.setNegativeButton(
                    activity.getString(R.string.btn_cancel),
                    DismissIfAliveListener(
                        this,
                        isCanceled
                    )
                )
                builder.show()
            }
        }
    }

    fun navigateToIssue(response: GetIssuesResponse?, allowedSingleIssueBuying: Boolean?) {
        // Each call adds one more IssueTarget listener, which stays active until reset clears the
        // disposables.
        disposables.add(
            EventBus.instance.listen(
                IssueTarget::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(DispatchConsumer2(this, 5))
        )
        val bundle = Bundle()
        bundle.putParcelable("get_issues_result", response)
        bundle.putBoolean("is_long", isLong)
        bundle.putParcelable("newspaper_info", newspaperInfo)
        bundle.putBoolean("process_after_sign_in", processAfterSignIn)
        bundle.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest)
        // The !! throws if null is passed; the callers shown pass false or the result == "0" test.
        bundle.putBoolean("not_allow_buying_single_issue", allowedSingleIssueBuying!!)
        // True only when restrictedAccess, allowBuying and hasIssueLicense are all false and
        // payments are disabled; setting any one of the flags makes it false.
        bundle.putBoolean(
            "PaymentViewModelPremiumConfirmationKey",
            !restrictedAccess && !allowBuying && !hasIssueLicense && !subscriptionState.payments.enabled
        )
        navigator.showPayment(
            AppComponentProvider.fromActivity(activity),
            bundle
        )
    }

    /**
     * Opens the payment screen with the single-issue buying flag false.
     */
    fun showIssue(response: GetIssuesResponse?) {
        navigateToIssue(response, false)
    }

    /** inProgress under the name the dialog listeners use. */
    var mInProgress: Boolean
        get() = inProgress
        set(value) {
            inProgress = value
        }

    /** The catalog lookup under the name the order callbacks use. */
    val catalog: CatalogManager
        get() = serviceRepository

    /**
     * Goes on with a response once the account message shown for it is confirmed: issues found in
     * it are opened, otherwise sign-in is offered.
     */
    fun processIssues(response: GetIssuesResponse?) {
        if (response != null && !response.issues.isEmpty()) {
            navigateToIssue(response, false)
        } else {
            showSignInPrompt(response)
        }
    }

    /** Runs the subscription check and order again after a failed attempt. */
    fun retry() {
        openIssue()
    }

    /**
     * Static helpers that change only the OrderState and service list passed to them, never a
     * helper instance.
     */
    companion object {
        /**
         * Records [newspaper] as the ordered title in [orderState] and picks its service with
         * chooseService.
         */
        @JvmStatic
        fun fillOrder(
            newspaper: CatalogSection,
            service: Service?,
            lastOrderedServices: MutableList<Service>,
            orderState: OrderState
        ) {
            orderState.newspaper = newspaper
            chooseService(newspaper, service, lastOrderedServices, orderState)
        }

        @JvmStatic
        fun chooseService(
            catalog: CatalogSection,
            service: Service?,
            lastOrderedServices: MutableList<Service>,
            orderState: OrderState
        ) {
            val serviceRepository = AppContainer.getInstance().serviceRepository
            val cid = catalog.cid
            val services = LinkedList<Service>()
            val cursor: Cursor? = QueryHelper.query(
                AppContainer.getInstance().databaseHelper.database,
                "newspapers",
                null,
                "cid=?",
                arrayOf(cid.toString()),
                null
            )
            // The cursor is closed in finally even if a lookup throws.
            if (cursor != null) {
                try {
                    val columnIndex = cursor.getColumnIndex("service_id")
                    while (cursor.moveToNext()) {
                        val found = serviceRepository.services.findById(cursor.getLong(columnIndex))
                        if (found != null) {
                            services.add(found)
                        }
                    }
                } finally {
                    cursor.close()
                }
            }
            // With no known service for the title, OrderState is left unchanged.
            if (services.isEmpty()) return
            for (serviceX in services) {
                if (serviceX !== service) continue
                if (!AppContainer.getInstance().serviceRegistry.isAvailable(serviceX)) continue
                if (!serviceX.enabled) continue
                // The cached status is used first, then a fresh lookup; a service with no status
                // is skipped.
                val details = serviceX.subscriptionStatus ?: SubscriptionStatusApi.subscribeStatus(serviceX)
                if (details != null) {
                    lastOrderedServices.add(serviceX)
                    orderState.service = serviceX
                    orderState.serviceDetails = details
                    break
                }
            }
            // Skipped entirely when the first pass picked a service, or when OrderState already
            // had one before this call.
            if (orderState.service == null) {
                // Service id remembered from the previous order of this title
                val lastService =
                    AppContainer.getInstance().userSettings.preferences.getLong(
                        "Order-PreferService-${orderState.code}",
                        -1L
                    )
                var hotspotService: Service? = null
                var freeService: Service? = null

                // Within one pass, the remembered service id overrides any earlier pick. Hotspot
                // services and those below the minimum access level are noted, the last one of
                // each kind winning. A qualifying service is picked only if nothing is picked yet.
                // For example, A below the minimum, hotspot B and qualifying C, with no remembered
                // id, picks C and notes A and B.
                for (s in services) {

                    if (!AppContainer.getInstance().serviceRegistry.isAvailable(s)) continue

                    if (!s.enabled) continue

                    val details = s.subscriptionStatus ?: SubscriptionStatusApi.subscribeStatus(s)

                    if (details != null) {
                        lastOrderedServices.add(s)

                        if ((lastService > 0L) && (lastService == s.id)) {
                            orderState.service = s
                            orderState.serviceDetails = details
                        } else if (s.hotspot)
                            hotspotService = s
                        else if ((details.level >= AppContainer.getInstance().appConfiguration.ordering.minAccessLevel) && orderState.service == null) {
                            orderState.service = s
                            orderState.serviceDetails = details
                        } else
                            freeService = s
                    }
                }

                // Fallback order: the hotspot service when the hotspot controller is connected or
                // its level meets the minimum, then the lower-level service, then the first entry
                // of lastOrderedServices. That list is not cleared here, so its first entry can
                // come from an earlier call.
                if (orderState.service == null) {
                    if (hotspotService != null) {
                        if (AppContainer.getInstance().hotspotController.state.isConnected() ||
                            ((hotspotService.subscriptionStatus!!.level >= AppContainer.getInstance().appConfiguration.ordering.minAccessLevel))
                        ) {
                            orderState.service = hotspotService
                            orderState.serviceDetails = hotspotService.subscriptionStatus
                            return
                        }
                    }
                    if (freeService != null) {
                        orderState.service = freeService
                        orderState.serviceDetails = freeService.subscriptionStatus
                    } else if (lastOrderedServices.size > 0) {
                        orderState.service = lastOrderedServices[0]
                        orderState.serviceDetails = lastOrderedServices[0].subscriptionStatus
                    }
                }
            }

        }
    }
}
