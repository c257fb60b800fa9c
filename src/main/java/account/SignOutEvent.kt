package account

/** A user signed out of a service, under the name the hub's reset takes: events.SignOutEvent. */
typealias SignOutEvent = events.SignOutEvent
