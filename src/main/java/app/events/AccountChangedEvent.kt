package app.events

/** The account or its service changed, under the name the publications list listens for. */
typealias AccountChangedEvent = events.AccountChangedEvent
