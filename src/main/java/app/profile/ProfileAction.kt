package app.profile

/** What a button on the profile screen asks for. */
sealed class ProfileAction {
    object OpenSubscriptions : ProfileAction()
    object SignOut : ProfileAction()
    object OpenSettings : ProfileAction()
}
