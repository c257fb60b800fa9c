package app.hub

/** One-off requests of the home view model to its screen. */
sealed class HubEvent {
    /** The reader is to pick the home publications first (the chooser opens). */
    class Loading : HubEvent()

    /** The pages changed: the screen redraws them. */
    class Refresh : HubEvent()

    /** The screen shows its dialog. */
    class ShowDialog : HubEvent()
}
