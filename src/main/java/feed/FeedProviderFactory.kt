package feed

import app.di.AppContainer

/** The feeds My Library shows under its downloaded issues. */
object FeedProviderFactory {

    /**
     * The saved articles of the current service. The device keeps no list of saved articles in
     * this build (a saved article is a link on the server), so the feed starts with none.
     */
    @JvmStatic
    fun defaultFrontPageProvider(): BaseFeed =
        SavedArticlesFeed(ArrayList(), ArrayList()).apply {
            setService(AppContainer.getInstance().getServiceManager().getCurrentService())
        }
}
