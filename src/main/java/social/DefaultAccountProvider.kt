package social

import accounts.ExternalAccountProvider
import android.content.Context

/**
 * The app's own account sign-in (user name and password). It is always registered.
 */
class DefaultAccountProvider(val context: Context) : ExternalAccountProvider() {
    override val id: String = "default"
}
