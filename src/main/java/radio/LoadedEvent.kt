package radio

/**
 * Sent through a radio feed's emitter when a batch of feed items has been loaded into the feed.
 */
class LoadedEvent
