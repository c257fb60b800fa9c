/*
 * Drives device and user authorization against a service backend, reporting outcomes through
 * ResultCallback and progress through ProgressCallback. A check starts at startDeviceCheck, which
 * does one of three things: it sends a known service straight to confirmStorage, falls back to
 * offline reading or a connection dialog, or calls startAuthorization. Each network step is an
 * RxJava Single that runs on the io scheduler, delivers on the main thread and stores its
 * Disposable in pendingRequest, so cancelPending can dispose it. The busy flag blocks a second
 * check until notifyResult or handleError clears it, and terminated replaces error dialogs with
 * cancellation. The override block maps the members declared by ServiceHolder onto this class's
 * own fields and methods.
 */
package app.account

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog

import analytics.Analytics
import api.ResponseCodes
import app.catalog.ServiceInfoCallable
import app.catalog.ServiceRequest
import app.bookstore.LoggingErrorConsumer
import app.account.DeviceAuthSuccessConsumer
import app.home.SwitchingConsumer as ServiceAuthSuccessConsumer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.StorageInfo
import com.evsanor.pressreader.android.core.auth.AuthorizationException
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import app.ui2.DismissClickListener
import app.ui2.NetworkUtils
import app.ui2.ConnectionErrorDialog
import app.ui2.ClickedFlag as ValueHolder
import gifts.ConfirmDialogListener as CancelAuthorizationListener
import gifts.DialogClickListener as RetryActionListener
import app.bundles.LambdaConsumer as DefaultAuthErrorConsumer
import app.home.SwitchingConsumer as ServiceQueryConsumer
import injection.ComponentHolder
import injection.Injector
import offline.OfflineCancelListener
import dialogs.RetryHandler
import reader.OfflineReaderListener
import app.dispatch.AppSettings
import settings.StorageSettings
import app.account.ConsumerAdapter as LookupErrorHandler
import app.account.RegisterFieldsCallable as UserAuthCallable
import app.account.ServiceChooserConsumer as UserAuthSuccessConsumer
import app.account.ServiceRegisterWithSocialCallable as ServiceAuthCallable
import app.account.AccountErrorConsumer as ServiceAuthFunction
import app.account.ServiceRegisterCallable as ServiceQueryCallable
import app.account.ServiceErrorConsumer as ServiceQueryFunction
import app.account.RetryErrorConsumer as ServiceRegistrationFunction

import java.io.IOException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

open class DeviceAuthorizer(context: Context, allowFallback: Boolean) : ServiceHolder(context) {

    interface Marker

    /**
     * Driven only through showProgress and hideProgress. Either call does nothing while no
     * callback is set.
     */
    interface ProgressCallback {
        fun show()
        fun hide()
    }

    /**
     * Receives the end of a check from notifyResult, after busy has already been cleared.
     */
    interface ResultCallback {
        fun onResult(success: Boolean, cause: Service?)
    }

    /**
     * The lateinit fields are filled by the inject call in init. Reading one before injection
     * throws UninitializedPropertyAccessException.
     */
    lateinit var serviceManager: ServiceManager
    lateinit var deviceRegistrar: ServiceAuthManager
    lateinit var appSettings: AppSettings
    lateinit var storageChecker: StorageSettings
    override lateinit var analytics: Analytics

    /**
     * A null or empty value makes startDeviceCheck use the current service and makes
     * startAuthorization take the path that does no URL lookup.
     */
    var serviceUrl: String? = null
    var resultCallback: ResultCallback? = null
    var progressCallback: ProgressCallback? = null
    /**
     * Holds only the most recently started request. Starting a new one overwrites the reference
     * without disposing the previous one.
     */
    var pendingRequest: Disposable? = null
    var retryHandler: RetryHandler = RetryHandler(this)
    var allowFallback: Boolean = allowFallback
    /**
     * Makes startDeviceCheck return at once while set. notifyResult and handleError clear it.
     */
    var busy: Boolean = false
    /**
     * When true, error handlers cancel the pending request instead of showing a dialog, and
     * confirmStorage skips the storage prompt.
     */
    var terminated: Boolean = false
    var currentService: Service? = null

    init {
        terminated = false
        Injector.getInstance()
        ComponentHolder.component.inject(this)
    }

    companion object {
        /** Same as [handleError]. */
        @JvmStatic
        fun onError(authorizer: DeviceAuthorizer, e: Throwable) = handleError(authorizer, e)

        /**
         * Classifies a device-authorization failure. It always clears busy and hides progress
         * first, even when no dialog follows. The first matching branch of the when wins. A
         * Throwable that is not an Exception sets neither flag, so it is only logged.
         */
        @JvmStatic
        fun handleError(authorizer: DeviceAuthorizer, e: Throwable) {
            var errorMessage = ""
            var refreshDialog = false
            var retryDialog = false

            authorizer.busy = false
            authorizer.hideProgress()

            val log = Timber.Forest
            // Timber applies this tag only to the next log call, so it is set right before e(e).
            log.tag("DeviceAuthorization")
            log.e(e)
            when (e) {
                is IOException -> {
                    retryDialog = true
                    errorMessage = authorizer.context.getString(R.string.error_connection)
                }
                is ResponseException -> {
                    refreshDialog = true
                    val res = e.statusCode
                    var message = e.message
                    if (TextUtils.isEmpty(message)) {
                        message = authorizer.context.getString(R.string.error_device_authorization)
                    }

                    // Example: status 404 with an empty message gives "404: " followed by the
                    // generic device-authorization text.
                    errorMessage = res.toString() + ": " + message
                }
                is Exception -> {
                    refreshDialog = true
                    errorMessage = authorizer.context.getString(R.string.error_device_authorization)
                }
            }

            // When terminated, no dialog is shown and the pending request is disposed.
            if (authorizer.terminated) {
                AuthorizationException(errorMessage, e)
                authorizer.cancelPending()
            } else {
                // Connection errors get the dialog variant with a feedback button. Server and
                // other errors get the variant with a sign-in button and the sign-in prompt.
                if (retryDialog) authorizer.showDeviceAuthError(false, errorMessage)
                else if (refreshDialog) authorizer.showDeviceAuthError(true, errorMessage)
            }
        }
    }

    /**
     * Two paths. With a service URL, the URL's service info is fetched and mapped, then
     * AuthResultConsumer mode 0 handles it on the main thread. Without one, ResultCallable runs
     * directly. Either way the Disposable lands in pendingRequest.
     */
    fun startAuthorization() {
        showProgress()
        if (!TextUtils.isEmpty(serviceUrl)) {
            val url = serviceUrl
            val lookup = Single.fromCallable(ServiceInfoCallable(url)).subscribeOn(Schedulers.io())
            val request = lookup.map(LookupResultMapper(this, 0)).observeOn(AndroidSchedulers.mainThread())
            val observer = request.subscribe(AuthResultConsumer(this, 0), LookupErrorHandler(this, 0))
            pendingRequest = observer
        } else {
            val request = Single.fromCallable(ResultCallable(this, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val observer = request.subscribe(DeviceAuthSuccessConsumer(this, 0), DefaultAuthErrorConsumer(this, 6))
            pendingRequest = observer
        }
    }

    open fun authorizeUser(login: String?, password: String?, deviceName: String?) {
        showProgress()
        // The credentials are captured in both the callable and the two consumers, so success and
        // error handling see the same values as the request.
        val request = Single.fromCallable(UserAuthCallable(this, login, password, deviceName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = request.subscribe(
            UserAuthSuccessConsumer(this, login, password, deviceName),
            AuthErrorConsumer(this, login, password, deviceName)
        )
        pendingRequest = observer
    }

    fun authorizeService(login: String?, password: String?, clientName: String?, serviceName: String?) {
        showProgress()
        // findService runs on the calling thread when the callable is built, before the Single is
        // subscribed.
        val source = Single.fromCallable(
            ServiceAuthCallable(this, serviceManager.findService(serviceName), serviceName, login, password, clientName)
        )
        // Because doOnError sits before subscribeOn/observeOn, it runs on the io thread as soon as
        // the callable fails, ahead of the main-thread error consumer.
        val request = source.doOnError(ServiceAuthFunction(this, serviceName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = request.subscribe(
            ServiceAuthSuccessConsumer(this, 3),
            DeviceLimitErrorConsumer(this, login, password, clientName, serviceName)
        )
        pendingRequest = observer
    }

    fun fetchServices(login: String?, password: String?) {
        showProgress()
        val request = queryService(login, password)
        // The subscriber itself does nothing with the result. Every side effect comes from the
        // operators that queryService attaches.
        val observer = request.subscribe(NoOpServiceConsumer.INSTANCE, LoggingErrorConsumer.instance)
        pendingRequest = observer
    }

    fun queryService(login: String?, password: String?): Single<Service> {
        // The current service is read once, when the Single is built, and the callable and first
        // error hook share that instance.
        val sdkService: Service? = serviceManager.getCurrentService()

        // Operator order sets the threads. The first doOnError runs on the io thread. doOnSuccess
        // and the second doOnError come after observeOn, so they run on the main thread.
        return Single.fromCallable(ServiceQueryCallable(this, sdkService, login, password))
            .doOnError(ServiceQueryFunction(this, sdkService))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(ServiceQueryConsumer(this, 6))
            .doOnError(ServiceRegistrationFunction(this, login, password))
    }

    fun notifyResult(success: Boolean, service: Service?) {
        // busy is cleared before the callback runs, so the callback may start a new check.
        busy = false
        if (resultCallback != null) {
            resultCallback!!.onResult(success, service)
        }
    }

    open fun cancelPending() {
        // Nulling the field after dispose makes repeated calls harmless and lets the next request
        // take the slot.
        if (pendingRequest != null) {
            pendingRequest!!.dispose()
            pendingRequest = null
        }
    }

    /**
     * With a non-empty serviceUrl, the first service in the manager's map whose url equals it is
     * chosen. Otherwise the current service is used. A match skips network authorization and goes
     * straight to the storage check with confirmed set to false.
     */
    fun startDeviceCheck() {
        if (busy) {
            return
        }

        var service: Service? = null
        if (TextUtils.isEmpty(serviceUrl)) {
            service = serviceManager.getCurrentService()
        } else {
            val key = serviceManager.services.values.firstOrNull() { it.url == serviceUrl }
            if (key != null) {
                service = key as Service
            }
        }

        if (service != null) {
            busy = true
            currentService = service
            confirmStorage(false)
            return
        }

        // Offline with allowFallback set, control passes to the listener's offline path without
        // setting busy. With no listener, nothing happens.
        if (!NetworkUtils.isConnected()) {
            if (allowFallback) {
                // offline: hand over to the reader listener, if any
                val readerListener = listener
                if (readerListener != null) {
                    (readerListener as OfflineReaderListener).openOffline()
                }
                return
            }

            // Busy stays set while the connection dialog is shown. Its retry and cancel listeners
            // carry the flow on.
            busy = true
            val confirmDialog = ConnectionErrorDialog(
                context
            )
            confirmDialog.retryListener = OfflineRetryListener(this)
            confirmDialog.cancelListener = OfflineCancelListener(this)
            confirmDialog.pageType = pageType
            confirmDialog.showConnectionError()
            return
        }

        busy = true
        startAuthorization()
    }

    /**
     * Registers only when the manager has no services. A null password returns before registering,
     * and any exception from registration is logged and swallowed.
     */
    fun registerIfNoServices(login: String?, password: String?) {
        if (serviceManager.getServices().isEmpty()) {
            try {
                deviceRegistrar.registerDevice(login, password ?: return)
            } catch (e1: Exception) {
                Timber.e(e1)
            }
        }
    }

    /**
     * Returns the builder unshown so callers can add or replace buttons. The device-limit branch
     * below replaces this OK button with its own positive button.
     */
    fun createErrorDialog(message: String?, titleId: Int): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(titleId)
        builder.setMessage(message)
        builder.setPositiveButton(context.getString(R.string.btn_ok), DismissClickListener.INSTANCE)
        return builder
    }

    fun unregisterService(login: String?, password: String?, deviceName: String?) {
        val TAG = "AuthorizationChecker"
        val log = Timber.Forest
        log.tag(TAG)
        // Each Timber tag covers one call only, so it is set again before the count line.
        log.d(if (serviceManager.getCurrentService() != null) serviceManager.getCurrentService().toString() else "Service is null.")
        val countMessage = "mServiceManager.getServicesCount() == " + serviceManager.getServicesCount()
        log.tag(TAG)
        log.d(countMessage)
        // With no current service there is nothing to unregister, as the log lines above allow
        // null.
        val service: Service = serviceManager.getCurrentService() ?: return

        val request = ServiceRequest("unregister", false)
        request.showErrors = false

        var nameLabel = deviceName
        if (nameLabel == null) {
            // Without a device name, the label falls back to the service's userName, or to its
            // login when userName is empty.
            nameLabel = if (TextUtils.isEmpty(service.userName)) service.login else service.userName
        }

        // Argument order fixes the mapping: the label goes into user-name, login into
        // activation-number and password into client-number. A null from xmlEscape is formatted as
        // the text "null".
        request.body = String.format(
            "<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number>" +
                    "<client-number>%s</client-number></authentication>", service.name, xmlEscape(nameLabel), xmlEscape(login), xmlEscape(password)
        )

        request.execute(service, null)
    }

    /**
     * Hides progress, then either reports at once or asks about internal storage first. It reports
     * directly when terminated, when external storage is used, or when internal memory was already
     * confirmed.
     */
    fun confirmStorage(confirmed: Boolean) {
        hideProgress()
        if (terminated ||
            StorageInfo.useExternalStorage || storageChecker.isInternalMemoryConfirmed()
        ) {
            notifyResult(confirmed, currentService)
            return
        }

        // Integer division by 1048576 gives whole megabytes, truncated. For example, 524288000
        // bytes shows 500 and 1572863 bytes shows 1.
        val size =
            StorageInfo.getAvailableBytes(false, StorageInfo.getStoragePath(context)) / 1048576
        val sizeString = java.lang.Long.toString(size)
        val message = context.getString(R.string.dlg_confirm_use_internal_memory, sizeString)

        // One holder shared by both buttons' listeners. It starts at FALSE.
        val tracker = ValueHolder(java.lang.Boolean.FALSE)

        val b = AlertDialog.Builder(
            context,
            R.style.Theme_Pressreader_Info_Dialog_Alert
        )
        // The dialog can't be cancelled, so the check continues only through the Yes or No
        // listener.
        b.setCancelable(false)
        b.setMessage(message)
        b.setPositiveButton(R.string.btn_yes, CancelThenSwitchListener(this, tracker, confirmed))
        b.setNegativeButton(R.string.btn_no, CancelThenSwitchOffListener(this, tracker, confirmed))
        b.show()
    }

    fun handleAuthorizationError(e: Throwable, retryCallback: Action): Unit {
        val log = Timber.Forest
        log.tag("Authorization")
        log.e(e)
        // The error callback is notified before any message is built or any dialog is shown, even
        // when terminated.
        errorCallback?.onError(e)

        hideProgress()

        // The message is chosen by exception type and status code. Codes 200 and 201 have their
        // own strings. For other codes, the server text is shown only if it is non-empty, the code
        // is not 0 and the code is not in genericMessageCodes. Example: status 0 with text
        // "Timeout" still shows the generic user-authorization text.
        var errorMessage: String? = when (e) {
            is IOException -> {
                context.getString(R.string.error_connection)
            }
            is ResponseException -> {
                val res: Int = e.statusCode
                when (res) {
                    200 -> context.getString(R.string.error_response_200)
                    201 -> context.getString(R.string.error_response_201)
                    else -> {
                        val message = e.message
                        if (TextUtils.isEmpty(message)) {
                            context.getString(R.string.error_user_authorization)
                        } else if (res == 0 || ResponseCodes.genericMessageCodes.contains(res)) {
                            // the server text is not shown for these codes
                            context.getString(R.string.error_user_authorization)
                        } else {
                            message
                        }
                    }
                }
            }
            else -> {
                context.getString(R.string.error_user_authorization)
            }
        }

        var errorDialog: AlertDialog.Builder

        if (terminated) {
            AuthorizationException(errorMessage, e)
            cancelPending()
        } else {
            // Only this branch wires retryCallback to a button.
            if (e is IOException) {
                errorDialog = AlertDialog.Builder(
                    context
                )
                errorDialog.setMessage(errorMessage)
                errorDialog.setCancelable(false)
                errorDialog.setPositiveButton(context.getString(R.string.btn_retry), RetryActionListener(retryCallback, 1))
                errorDialog.setNegativeButton(context.getString(R.string.btn_cancel), CancelAuthorizationListener(this, 1))
                errorDialog.show()
            } else if (e is ResponseException) {
                when (val res: Int = e.statusCode) {
                    200 -> showErrorDialog(errorMessage)
                    // A 201 that is not a DeviceLimitException shows no dialog. A device-limit
                    // error passes its details bundle to the manage-devices button.
                    201 -> if (e is DeviceLimitException) { // Device limit.
                        val details: Bundle = e.details
                        errorDialog = createErrorDialog(errorMessage, R.string.error_access_not_available)
                        errorDialog.setPositiveButton(R.string.manage_devices, OpenBundleListener(this, details))
                        errorDialog.setNegativeButton(R.string.btn_cancel, CancelRetryListener(this))
                        // Dismissing by back or outside touch goes through the cancel listener.
                        errorDialog.setOnCancelListener(CancelDismissListener(this))
                        errorDialog.show()
                    }
                    else -> {
                        errorDialog = AlertDialog.Builder(context)
                        errorDialog.setMessage(errorMessage)
                        errorDialog.setCancelable(false)
                        errorDialog.setPositiveButton(context.getString(R.string.btn_retry), DismissClickListener.INSTANCE)
                        errorDialog.setNegativeButton(
                            context.getString(R.string.btn_cancel),
                            CancelRetryListenerB(this)
                        )
                        errorDialog.show()
                    }
                }
            } else {
                Timber.e(e)
                errorDialog = AlertDialog.Builder(context)
                errorMessage = context.getString(R.string.error_user_authorization)
                errorDialog.setMessage(errorMessage)
                errorDialog.setCancelable(false)
                errorDialog.setPositiveButton(context.getString(R.string.btn_retry), DismissClickListener.INSTANCE)
                errorDialog.setNegativeButton(context.getString(R.string.btn_cancel), CancelRetryListenerC(this))
                errorDialog.show()
            }
        }
    }

    fun hideProgress() {
        if (progressCallback != null) {
            progressCallback!!.hide()
        }
    }

    fun showDeviceAuthError(isActionAvailable: Boolean, message: String?) {
        // One holder shared by the cancel listener and all three buttons. It starts at FALSE.
        val replay = ValueHolder(java.lang.Boolean.FALSE)
        try {
            val errorDialog = AlertDialog.Builder(context)
            errorDialog.setTitle(R.string.error_device_authorization)
            errorDialog.setOnCancelListener(CancelSetFlagListener(this, replay))
            errorDialog.setPositiveButton(context.getString(R.string.btn_retry), ConfirmOnceListener(this, replay))
            errorDialog.setNegativeButton(context.getString(R.string.btn_cancel), DialogClickListener(this, replay))
            if (isActionAvailable) {
                // The sign-in variant puts the sign-in prompt above the given message, separated
                // by a newline.
                errorDialog.setNeutralButton(R.string.sing_in, ConfirmAndSendListener(this, replay))
                errorDialog.setMessage(context.getString(R.string.error_device_authorization_signin)
                        + "\n" + message)
            } else {
                errorDialog.setNeutralButton(R.string.pref_feedback, FeedbackListener(this, replay))
                errorDialog.setMessage(message)
            }
            errorDialog.show()
        } catch (e: Exception) {
            // Any exception while building or showing the dialog is logged and not rethrown.
            Timber.e(e)
        }
    }

    fun showProgress() {
        if (progressCallback != null) {
            progressCallback!!.show()
        }
    }

    // The same members under the names the ServiceHolder-era listeners and consumers use.

    override val authManager: ServiceAuthManager
        get() = deviceRegistrar

    /**
     * Lets ServiceHolder code read serviceUrl and currentService under its own names.
     */
    override val baseUrl: String?
        get() = serviceUrl

    override var selectedService: Service?
        get() = currentService
        set(value) {
            currentService = value
        }

    /**
     * The storage settings read by confirmStorage.
     */
    override val preferences: StorageSettings
        get() = storageChecker

    /** The storage confirmation's Yes/No path: ends the check with [confirmed]. */
    override fun switchService(confirmed: Boolean, service: Service?) = notifyResult(confirmed, service)

    /**
     * Cancelling a retry only disposes the pending request. busy is left as it is.
     */
    override fun cancelServiceRetry() = cancelPending()

    /** The retry button of the device-authorization error dialog. */
    override fun proceed() = startAuthorization()

    /**
     * The third argument is passed on as the device name to authorizeUser.
     */
    override fun retryAuthorization(email: String?, password: String?, country: String?) = authorizeUser(email, password, country)

    /**
     * Only hides progress and starts no request.
     */
    override fun refresh() = hideProgress()

    /**
     * Sets the service before confirmStorage, so notifyResult reports this service.
     */
    override fun update(confirmed: Boolean, service: Service?) {
        currentService = service
        confirmStorage(confirmed)
    }

    /** Shows no dialogs; errors cancel the request instead. */
    val silent: Boolean
        get() = terminated

    /**
     * cancel, showError and handleError are pass-through names for cancelPending, showErrorDialog
     * and handleAuthorizationError.
     */
    fun cancel() = cancelPending()

    fun showError(message: String?) = showErrorDialog(message)

    fun handleError(e: Throwable, retryAction: Action) = handleAuthorizationError(e, retryAction)

    /** Signs in to [serviceId] with the user's login, password and client name. */
    fun activate(login: String?, password: String?, clientName: String?, serviceId: String?) =
        authorizeService(login, password, clientName, serviceId)

    /** The service the user picked in the chooser: signs in to it like [activate]. */
    fun registerWithService(login: String?, password: String?, clientName: String?, serviceId: String?) =
        authorizeService(login, password, clientName, serviceId)

    /**
     * Records that activating [serviceName] for [account] failed. The error consumer of the same
     * request shows the dialog, so this only logs.
     */
    fun showActivationError(account: String?, serviceName: String?) {
        // Logs at warning level with the service name first and the account second, to match the
        // format string.
        val log = Timber.Forest
        log.tag("Authorization")
        log.w("Activation of service %s for %s failed", serviceName, account)
    }

    /** The chooser that lets the user pick among several services. */
    val serviceChooser: RetryHandler
        get() = retryHandler

    /**
     * The generic error title with a single OK button.
     */
    fun showErrorDialog(message: String?) {
        createErrorDialog(message, R.string.error_dialog_title).show()
    }

    /**
     * Null passes through as null. Other text goes through TextUtils.htmlEncode, which escapes the
     * characters that would break the XML body built by unregisterService.
     */
    private fun xmlEscape(value: String?): String? =
        if (value == null) null else TextUtils.htmlEncode(value)

}
