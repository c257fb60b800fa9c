package accounts

import android.app.Activity
import android.content.Intent
import app.auth.Authorizer
import com.evsanor.pressreader.android.core.Service
import io.reactivex.disposables.Disposable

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
}
