package accounts

import android.app.Activity
import android.content.Intent
import app.auth.Authorizer
import app.catalog.ExternalAuthApi
import app.providers.ProviderItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * An external sign-in system (Google, Facebook, a partner library, ...) that ExternalAccountManager
 * registers under its [id]. The remote UI config marks some providers primary for a section.
 */
abstract class ExternalAccountProvider {

    /** The name the config's externalSystems entries use for this provider. */
    abstract val id: String

    private var primary = false

    fun isPrimary(): Boolean = primary

    fun setPrimary(primary: Boolean) {
        this.primary = primary
    }

    /** Receives the result of an activity the provider started; providers that start none ignore it. */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Signs the external account externalId in to the service (silently when silent is set) and
     * reports the outcome to callback; returns the running sign-in, or null when none was started.
     * A provider that cannot sign in an account this way reports a failed sign-in.
     */
    open fun signIn(activity: Activity, service: Service?, silent: Boolean, externalId: String?,
                    callback: Authorizer.Callback): Disposable? {
        callback.onAuthFailed()
        return null
    }

    /**
     * Signs the provider's account in to the service through the server: the provider's own
     * sign-in ([signIn]) gives the account's token, which ExternalAuth/AuthorizeToken exchanges for
     * the sign-in key that [callback] gets ([unlink] asks to unlink the account from the service's
     * user instead of linking it). Returns the running requests.
     */
    fun authenticate(activity: Activity, service: Service?, unlink: Boolean, externalId: String?,
                     callback: ProviderItem.AuthCallback): Disposable? {
        val running = CompositeDisposable()
        signIn(activity, service, false, externalId, object : Authorizer.Callback {
            override fun onAuthenticated(login: String, isFreeTP: Boolean) {
                running.add(ExternalAuthApi.authorizeToken(service, id, login, "signin", !unlink, false)
                    .map { it.asJsonObject.get("token").asString }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onSuccess(it, unlink) }, { callback.onError(it.message.orEmpty()) }))
            }

            override fun onAuthFailed() = callback.onError("")

            override fun showError(error: String) = callback.onError(error)
        })?.let { running.add(it) }
        return running
    }
}
