package events

/** A user signed in to a service (the authorization changed), under the name the publications hub listens for. */
typealias AuthorizationChangedEvent = SignInEvent
