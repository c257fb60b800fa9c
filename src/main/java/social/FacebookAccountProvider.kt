package social

import accounts.ExternalAccountProvider

/**
 * Facebook sign-in. It is registered only when the app has a Facebook app id.
 */
class FacebookAccountProvider : ExternalAccountProvider() {
    override val id: String = "facebook"
}
