package qq

/** The downloaded-issues holder's name for the feed's images.ImageLoader. */
typealias ImageLoader = images.ImageLoader
