package feedlist

/** My Library's name for a feed row. */
typealias FeedItem = flowitems.FeedItem
