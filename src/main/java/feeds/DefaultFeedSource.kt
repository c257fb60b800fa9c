package feeds

import feed.BaseFeed
import feed.FeedRegistry

/** The home screen's feed when one is requested. */
object DefaultFeedSource {

    /**
     * The home feed chosen by the configuration for the current service (latest news, a
     * collection, a profile's feed, or the service's own feed); see FeedRegistry.FeedFactory.
     */
    @JvmStatic
    fun create(): BaseFeed = FeedRegistry.factory.createFeed()
}
