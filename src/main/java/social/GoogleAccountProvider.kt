package social

import accounts.ExternalAccountProvider

/**
 * Google sign-in. It is registered only when Google Play services are available.
 */
class GoogleAccountProvider : ExternalAccountProvider() {
    override val id: String = "google"
}
