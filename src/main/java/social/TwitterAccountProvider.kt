package social

import accounts.ExternalAccountProvider
import android.content.Context

/**
 * Twitter sign-in. It is registered only when the app has a Twitter app id.
 */
class TwitterAccountProvider(val context: Context) : ExternalAccountProvider() {
    override val id: String = "twitter"
}
