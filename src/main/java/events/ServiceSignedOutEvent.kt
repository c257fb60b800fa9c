package events

/** A service's user signed out, under the name the publications hub listens for. */
typealias ServiceSignedOutEvent = SignOutEvent
