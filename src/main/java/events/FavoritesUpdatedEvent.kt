package events

/** A title's place in My Newspapers changed, under the name the publications hub listens for. */
typealias FavoritesUpdatedEvent = NewspaperEvent
