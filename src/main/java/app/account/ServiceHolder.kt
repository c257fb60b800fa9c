package app.account

import analytics.Analytics
import android.content.Context
import com.evsanor.pressreader.android.core.Service
import app.ui2.DialogPresenter
import common.BaseController
import settings.StorageSettings

/**
 * The authorization flow as its dialog listeners and callables see it (CancelRetryListener,
 * ConfirmOnceListener, CancelThenSwitchListener, ServiceLookupCallable, ...).
 * [DeviceAuthorizer] is the one implementation; these are its members under the names those
 * classes use.
 */
abstract class ServiceHolder(context: Context) : BaseController(context) {

    abstract var analytics: Analytics

    /** The registration API the flow uses. */
    abstract val authManager: ServiceAuthManager

    /** The service URL the flow looks up first, or null for the default service. */
    abstract val baseUrl: String?

    /** Told when a dialog of the flow is dismissed or cancelled; null when nobody listens. */
    @JvmField
    var dismissListener: DialogPresenter.DismissListener? = null

    /** The account the flow authorizes; a known service found by the lookup is marked activated for it. */
    @JvmField
    var account: String? = null

    /** Told of the errors of the flow's requests, besides the dialogs that show them; null when nobody listens. */
    @JvmField
    var errorCallback: ErrorCallback? = null

    /** The flow's result callback under the name the web viewer's listener uses. */
    interface ResultCallback : DeviceAuthorizer.ResultCallback

    fun interface ErrorCallback {
        fun onError(e: Throwable)
    }

    /** The service the flow reports when it ends. */
    abstract var selectedService: Service?

    /** Where the user's answer to the internal-memory question is kept. */
    abstract val preferences: StorageSettings

    /** Ends the flow with [confirmed] and [service]. */
    abstract fun switchService(confirmed: Boolean, service: Service?)

    /** Drops the request in flight. */
    abstract fun cancelServiceRetry()

    /** Runs the authorization again. */
    abstract fun proceed()

    /** The service the flow took (a sign-in's or registration's reply); the same as [selectedService]. */
    var service: Service?
        get() = selectedService
        set(value) {
            selectedService = value
        }

    /** What a registration by key signs in with: the service of the device's account. */
    val loginOptions: LoginOptions
        get() = LoginOptions(authManager.settings.defaultServiceName)

    class LoginOptions(@JvmField val serviceName: String)

    /** The retry of a failed user sign-in, with the same e-mail, password and client name ([country]). */
    abstract fun retryAuthorization(email: String?, password: String?, country: String?)

    /** The flow's request has answered: its progress goes. */
    abstract fun refresh()

    /** Goes on with [service], now the flow's: the storage question, then the result with [confirmed]. */
    abstract fun update(confirmed: Boolean, service: Service?)

    companion object {
        /** Same as [DeviceAuthorizer.handleError]. */
        @JvmStatic
        fun handleError(holder: ServiceHolder, e: Throwable) =
            DeviceAuthorizer.handleError(holder as DeviceAuthorizer, e)
    }
}
