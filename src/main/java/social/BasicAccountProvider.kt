package social

import accounts.ExternalAccountProvider

/**
 * Sign-in with the basic account of the service, registered last and always.
 */
class BasicAccountProvider : ExternalAccountProvider() {
    override val id: String = "basic"
}
