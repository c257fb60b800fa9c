package app.profile

import app.ui2.SubscriptionState

/**
 * What the profile screen tells its view model. Not sealed: events the model does not act on
 * (such as [Progress]) fall through its handler.
 */
abstract class ProfileEvent {
    object ServiceDetailsClicked : ProfileEvent()
    object AccountSettingsClicked : ProfileEvent()
    object CellularDataToggled : ProfileEvent()
    class ExternalProfileSelected(val profileId: String) : ProfileEvent()
    object Started : ProfileEvent()

    /** An additional service ([service] is its id) was tapped; [subscription] is its status, if any. */
    class AdditionalServiceClicked(val service: String, val subscription: SubscriptionState?) : ProfileEvent()
    object Refresh : ProfileEvent()
    class UnlinkExternalSystem(val accountKey: String) : ProfileEvent()
    class CancelRequest(val requestId: Int) : ProfileEvent()
    class WithPublicationsChanged(val value: Boolean) : ProfileEvent()
    class SkipCacheChanged(val value: Boolean) : ProfileEvent()
    object LoadAvatar : ProfileEvent()
    object ManageAccountClicked : ProfileEvent()
    object PrivacyClicked : ProfileEvent()
    object HelpClicked : ProfileEvent()
    object CloseClicked : ProfileEvent()
    class Progress(val visible: Boolean) : ProfileEvent()
}
