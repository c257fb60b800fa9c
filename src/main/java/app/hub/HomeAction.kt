package app.hub

/** One-off requests the home view model makes of its screen. */
sealed class HomeAction {
    /** Ask the user for the notification permission (API 33 and later). */
    class RequestNotificationPermission : HomeAction()

    /** Open the publication chooser in edit mode. */
    class ShowChooser : HomeAction()
}
