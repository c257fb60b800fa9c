package app.factories

import analytics.AnalyticsTracker
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.ServiceAuthManager
import app.account.books.ExternalAccountManager
import app.catalog.ServiceRequest
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import config.AppConfiguration
import config.SubscriptionConfig
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import providers.AuthProvider

/**
 * The sign-in screen's model (built by CatalogSessionFactory): which forms and external sign-in
 * providers the screen offers, the password reset request, and what follows a sign-in (the
 * signed-in service's catalog reloads).
 */
class AuthorizationViewModel(
    val analyticsTracker: AnalyticsTracker,
    val appConfiguration: AppConfiguration,
    val subscriptionConfig: SubscriptionConfig,
    val serviceManager: ServiceManager,
    val authManager: ServiceAuthManager,
    val externalAccountManager: ExternalAccountManager,
) : ViewModel() {

    /** The external sign-in systems of the "signIn" section, in the config's order. */
    val signInProviders: List<AuthProvider>
        get() = externalAccountManager.getSignInProviders().values.toList()

    /** The service a new user registers with. */
    val defaultServiceName: String
        get() = authManager.settings.defaultServiceName

    val registrationEnabled: Boolean
        get() = appConfiguration.features.registrationEnabled

    /**
     * Asks the server to send a password reset e-mail to [email]; completes on the main thread
     * once the server has accepted it.
     */
    fun resetPassword(email: String): Completable = Completable.fromAction {
        val request = ServiceRequest("reset-password", false)
        request.signed = false
        request.body = "<user-name>" + TextUtils.htmlEncode(email.trim()) + "</user-name>"
        request.execute(null, null)
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** A user signed in to [service]: it is logged and the service's catalog reloads. */
    fun onSignedIn(service: Service) {
        analyticsTracker.logServiceStarted(service.getName(), service)
        reloadCatalog(service)
    }

    @Suppress("UNCHECKED_CAST")
    fun reloadCatalog(service: Service) {
        viewModelScope.launch(Dispatchers.IO, block = ReloadCatalogCoroutine(service, null) as suspend CoroutineScope.() -> Unit)
    }
}
