package events

/** The user's settings changed; screens and states that follow them read them again. */
class SettingsChangedEvent
