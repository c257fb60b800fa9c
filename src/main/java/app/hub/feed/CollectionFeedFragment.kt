/*
 * newInstance stores the collection in the fragment's arguments, and onViewCreated reads it back.
 * It joins it with the current service and the home feed's profile id to build a cached feed, then
 * hands that feed to a FeedAdapter on the RecyclerView made in onCreateView. The adapter reports
 * taps to this fragment as its CommentListener. Only the article callbacks lead anywhere; every
 * other callback does nothing.
 */
package app.hub.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.ArticleViewType
import app.articles.FeedAdapterFactory
import app.di.AppContainer
import article.media.Article
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.BookmarksFeed
import feed.CachedFeed
import fragments.BaseFragment
import home.feed.FeedAdapter
import images.ImageLoader
import listeners.CommentListener
import pages.PageSet

/**
 * One page of the multi-collection home: the feed of one collection of the home feed's profile, a
 * cached BookmarksFeed as the home feed of a collection is (feed.FeedRegistry), in the hub feed's
 * rows. A tap on an article card opens the article's details.
 */
class CollectionFeedFragment : BaseFragment(), CommentListener {

    /**
     * Read from the arguments on each access, so it is null when the page was not built by
     * newInstance.
     */
    val collection: Collection?
        get() = args.getParcelable(ARG_COLLECTION)

    /**
     * Null until onViewCreated found both a service and a collection; until then openArticle
     * passes a null provider.
     */
    var adapter: FeedAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.recycler_view
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current service or no collection the list gets no adapter and stays empty.
        val service = AppContainer.getInstance().getServiceManager().getCurrentService() ?: return
        val collection = collection ?: return
        val profileId = AppContainer.getInstance().getAppConfiguration().homeFeed.profileId
        // The cache key is a fixed prefix plus the collection id, so each collection keeps its own
        // cached feed.
        val feed = CachedFeed(BookmarksFeed(service, profileId, collection), "collectionz_" + collection.id)
        adapter = FeedAdapter(feed, FeedAdapterFactory.create(false), this, null, ImageLoader(view.context, 0, 0),
            ArticleViewType.Bookmarks, true, null, null, null)
        (view as RecyclerView).adapter = adapter
    }

    /**
     * The adapter's provider is passed to the article details screen along with the article.
     */
    override fun openArticle(article: Article) =
        pageController.openArticleDetails(getMainRouter(), article, adapter?.provider)

    override fun onArticleTap(article: Article, anchor: View?) = openArticle(article)

    override fun openComments(article: Article, anchor: View?) = Unit

    override fun onPageSetClick(pageSet: PageSet, position: Int) = Unit

    override fun onSectionSelected(section: HomeFeedSection) = Unit

    override fun onContinueReading(section: HomeFeedSection) = Unit

    override fun onToggled(completed: Boolean) = Unit

    override fun onSignInRequired() = Unit

    override fun openNewspaper(newspaperInfo: NewspaperInfo) = Unit

    companion object {
        const val ARG_COLLECTION = "collection"

        /**
         * The collection goes into the arguments rather than a field, so a recreated page can
         * still read it.
         */
        fun newInstance(collection: Collection): CollectionFeedFragment =
            CollectionFeedFragment().apply { args.putParcelable(ARG_COLLECTION, collection) }
    }
}
