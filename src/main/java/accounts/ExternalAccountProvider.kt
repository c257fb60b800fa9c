package accounts

import android.content.Intent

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
}
