/*
 * A closed set of one-shot screen effects. Objects carry no data; classes carry the name, URL, id,
 * service or message the screen needs, so a when over ProfileEffect can cover every case.
 */
package app.profile

import com.evsanor.pressreader.android.core.Service

/** One-off actions the profile view model asks its screen to perform. */
sealed class ProfileEffect {
    class OpenServiceDetails(val name: String?) : ProfileEffect()
    object OpenAccountSettings : ProfileEffect()
    class OpenAuthUrl(val url: String) : ProfileEffect()
    class OpenAdditionalService(val id: String, val service: Service) : ProfileEffect()
    class OpenSubscriptionOffer(val id: String) : ProfileEffect()
    object OpenManageAccount : ProfileEffect()
    object OpenPrivacy : ProfileEffect()
    object OpenHelp : ProfileEffect()
    object Close : ProfileEffect()
    class ShowError(val message: String?) : ProfileEffect()
}
