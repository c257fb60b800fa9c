package events

/** Asks a feed to be shown again; it carries nothing. */
class FeedEvent
