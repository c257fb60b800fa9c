/*
 * Holds the app's current feed and chooses which feed that is from the home-feed configuration.
 * The object's init calls createFeed, which replaces currentFeed when it builds a feed, adds an
 * ArticleTtsApplier to whatever feed is current and returns it.
 */
package feed

import app.di.AppContainer
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import config.AppConfiguration
import social.SocialProfile as ProfileSource

object FeedRegistry {
    val factory = FeedFactory()
    /**
     * Built on first access to FeedRegistry. Until a service is current, the service's own feed
     * has nothing to show, so it starts as a feed with no articles.
     */
    var currentFeed: BaseFeed = feeds.FeedAdapterSource(null)

    init {
        factory.createFeed()
    }

    class FeedFactory {
        /**
         * Picks in order: source type None gives a ServiceFeed if a service is current; a
         * collection id gives a cached BookmarksFeed; a profile id gives a SocialProfileFeed;
         * otherwise a cached LatestNewsFeed. With None and no service, currentFeed stays as it
         * was.
         */
        fun createFeed(): BaseFeed {
            val service = AppContainer.getInstance().getServiceManager().getCurrentService()
            val config = AppContainer.getInstance().getAppConfiguration()
            val context = AppContainer.getInstance().context
            val ttsApplier = ArticleTtsApplier(context)
            val homeFeed = config.homeFeed
            if (homeFeed.sourceType === AppConfiguration.SourceType.None) {
                if (service != null) {
                    FeedRegistry.currentFeed = ServiceFeed(service)
                }
            } else if (homeFeed.collectionId.length > 0) {
                val settings = config.homeFeed
                val profileId = settings.profileId
                val collectionId = settings.collectionId
                val collectionName = settings.collectionName
                val collection = Collection(collectionId, collectionName, null, 0, false)
                val bookmarksFeed = BookmarksFeed(
                    service,
                    profileId,
                    collection
                )
                val key = "collectionz_" + config.homeFeed.collectionId
                FeedRegistry.currentFeed = CachedFeed(bookmarksFeed, key)
            } else {
                if (config.homeFeed.profileId.length > 0) {
                    val profileId = config.homeFeed.profileId
                    val profileSource = ProfileSource(profileId)
                    FeedRegistry.currentFeed = SocialProfileFeed(service, profileSource)
                } else {
                    val latestNewsFeed = LatestNewsFeed(service)
                    // With no current service, the key is "homefeed_null".
                    val key = "homefeed_" + service?.id
                    FeedRegistry.currentFeed = CachedFeed(latestNewsFeed, key)
                }
            }
            FeedRegistry.currentFeed.addBlockProcessor(ttsApplier)
            return FeedRegistry.currentFeed
        }
    }
}
