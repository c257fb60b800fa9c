package feed

/** My Library's name for a feed of cards. */
typealias FeedProvider = BaseFeed
