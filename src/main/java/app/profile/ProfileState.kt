package app.profile

import accounts.ExternalAccountProvider
import app.ui2.SubscriptionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import com.google.gson.JsonElement

/** What the profile screen shows. */
data class ProfileState(
    val showDownloadViaCellularDataAlert: Boolean = false,
    val backendSystemStatus: SubscriptionState? = null,
    val bundlePaywallInformationList: List<*> = emptyList<Any>(),
    /** The external systems the server reports for the account. */
    val remoteAdditionalServicesPrefs: List<JsonElement> = emptyList(),
    /** The external account providers this app offers. */
    val sharedAdditionalServicesPrefs: List<ExternalAccountProvider> = emptyList(),
    val userInfo: UserInfo? = null,
    val avatarUrl: String? = null,
    val service: Service? = null,
    val changePasswordUrl: String? = null,
)
