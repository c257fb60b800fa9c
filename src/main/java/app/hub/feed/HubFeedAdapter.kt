/*
 * Feed adapter for the hub screen, running in one of two modes chosen by hasHeader. With a header,
 * it builds fixed top rows: an optional top banner, the section and publications rows in the
 * publications-and-RSS layout, an optional inline banner and a see-all row. clearItems keeps these
 * rows, and refresh loads the feed rows below them. Without a header, it lists each previewed
 * newspaper with its issues, and refresh does nothing. HubFeed updates swap new preview data into
 * the publications row, and taps on flow blocks are recorded through select and then forwarded to
 * hubClickListener.
 */
package app.hub.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import article.media.Article
import com.evsanor.pressreader.android.core.catalog.currentCatalog
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import flowitems.FeedItem
import app.feed.HubFeed
import com.evsanor.pressreader.android.publications.model.HubItem
import home.feed.FeedAdapter
import app.di.AppContainer
import app.article.layout.BaseArticleViewHolder
import cards.CardContent
import app.article.layout.SpacingViewHolder
import feed.BaseFeed
import cards.ArticleBlock
import cards.ArticleListContent
import cards.BannerContent
import cards.NewspaperHeaderContent
import feedblocks.SectionContent
import app.home.holder.PublicationsHomeHolder
import images.ImageLoader
import listeners.CommentListener
import app.articledetails.ArticleViewType
import app.viewmodel.items.ItemsSpanProvider
import app.viewmodel.items.SeeAllItem
import ads.AdPosition
import ads.AdScreen
import config.AppConfiguration
import app.articles.FeedAdapterFactory
import app.articles.OemHubFlowBlockViewHolderFactory

class HubFeedAdapter(
    private val compact: Boolean,
    provider: BaseFeed,
    articlePreviewLayoutManager: ImageLoader,
    flowListener: CommentListener,
    private val hasHeader: Boolean,
    doOnComplete: Runnable,
) : FeedAdapter(
    provider,
    FeedAdapterFactory.create(compact),
    flowListener,
    null,
    articlePreviewLayoutManager,
    ArticleViewType.TopNews,
    false,
    doOnComplete,
    null,
    null
) {

    private val spanProvider = ItemsSpanProvider()

    /**
     * Receives every flow-block tap after the tapped row has been selected. When it is null, taps
     * are only recorded.
     */
    var hubClickListener: ItemClickListener? = null

    /**
     * Preview data shared by the header and newspaper rows. The feed's onUpdate replaces it as a
     * whole, keeping the region and the issues.
     */
    private var previewData: PreviewData = PreviewData()
    private var showSeeAll: Boolean = false

    private val topPosition: Int
    private val inlinePosition: Int
    private val lastTopIndex: Int

    init {
        // The value 2 counts the section header row and the publications row, which only the
        // PUBLICATIONS_AND_RSS layout adds. Other layouts add neither.
        val homeFeedIndex = if (AppContainer.getInstance().appConfiguration.homeConfig.homeLayout ===
            AppConfiguration.HomeLayoutType.PUBLICATIONS_AND_RSS
        ) 2 else 0 //top Section and Recycler
        topPosition = AppContainer.getInstance().getAdsManager().indexOf(Pair(AdScreen.HOME, AdPosition.TOP)) + 1
        val topNewspapersIndex = AppContainer.getInstance().getAdsManager()
            .indexOf(Pair(AdScreen.HOME, AdPosition.TOP), Pair(AdScreen.HOME, AdPosition.INLINE))
        // Example: topNewspapersIndex 1 and homeFeedIndex 2 give inlinePosition 4 and lastTopIndex
        // 4.
        inlinePosition = topNewspapersIndex + 1 + homeFeedIndex
        // Last index that clearItems keeps. Rows after it belong to the loaded feed.
        lastTopIndex = topNewspapersIndex + homeFeedIndex + 1

        // The cast needs FeedAdapterFactory.create(compact) to return this factory type. Any other
        // type makes construction throw ClassCastException.
        val viewHolderFactory = viewHolderFactory as OemHubFlowBlockViewHolderFactory
        viewHolderFactory.listener = object : OemHubFlowBlockViewHolderFactory.OnViewClickListener {
            override fun onViewClicked(view: View) {
                // The tapped view's row is selected before the listener runs, so activePosition is
                // already current inside onItemClicked. Without an attached RecyclerView, no row
                // is selected.
                recyclerView?.findContainingViewHolder(view)?.let { select(it.bindingAdapterPosition) }
                hubClickListener?.onItemClicked(view)
            }
        }

        // Rows are added in display order. A banner appears only when the ads manager has an ad
        // for that slot.
        if (hasHeader) {
            AppContainer.getInstance().getAdsManager().getAd(AdScreen.HOME, AdPosition.TOP)?.let {
                items.add(FeedItem(BannerContent(it)))
            }
            if (homeFeedIndex != 0) {
                items.add(FeedItem(SectionContent(SectionContent.Type.NEWSPAPER)))
                items.add(FeedItem(ArticleListContent(previewData)))
            }

            AppContainer.getInstance().getAdsManager().getAd(AdScreen.HOME, AdPosition.INLINE)?.let {
                items.add(
                    FeedItem(BannerContent(it))
                )
            }
            items.add(FeedItem(SeeAllItem(showSeeAll)))
            prefetchThreshold = -1
            // Feed loading starts here only in header mode. The no-header branch builds its rows
            // directly from previewData.
            refresh()
        } else {
            buildNewspaperItems()
        }
    }

    override fun clearItems() {
        if (hasHeader) {
            // Rows are removed from the end back to lastTopIndex + 1 so that earlier indices stay
            // valid. For example, 9 rows with lastTopIndex 4 drop indices 8 down to 5 and keep 5
            // header rows. Without a header, nothing is removed.
            for (i in items.size - 1 downTo lastTopIndex + 1) {
                items.removeAt(i)
            }
        }
    }

    override fun onViewRecycled(holder: BaseArticleViewHolder<*>) {
        super.onViewRecycled(holder)
        if (holder is PublicationsHomeHolder) {
            (holder.itemView as PublicationsHomeView).saveRecyclerState()
            holder.savedState = (holder.itemView as PublicationsHomeView).getRecyclerState()
        }
    }

    override fun onBindViewHolder(holder: BaseArticleViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        bindPreviewHolder(position, holder)
    }

    override fun setSpans(result: List<FeedItem>): List<FeedItem> {

        // Compact mode gives every row a span of 1. Otherwise ItemsSpanProvider decides the spans.
        if (compact) {
            for (item in result) {
                item.span = 1
            }
            return result
        }
        return spanProvider.setSpans(result)
    }

    fun buildNewspaperItems() {
        // Newspapers with no entry in issuesByCid are skipped. Each other newspaper adds a header
        // row (with an empty title when the title is null), then a list row whose PreviewData
        // holds only that newspaper's issues and no newspapers, then an inline banner when one is
        // available. As a result, banners repeat after every newspaper.
        for (data in previewData.newspapers) {
            val cid = data.newspaper.cid
            val issues = previewData.issuesByCid[cid]
            if (issues != null) {
                items.add(
                    FeedItem(
                        NewspaperHeaderContent(
                            SectionContent.Type.NEWSPAPER,
                            data.newspaper.title ?: "",
                            cid,
                            data.newspaper.latestIssueDate
                        )
                    )
                )
                val fixup = PreviewData(
                    previewData.region, currentCatalog(),
                    emptyList(), issues
                )
                items.add(
                    FeedItem(ArticleListContent(fixup))
                )

                AppContainer.getInstance().getAdsManager().getAd(AdScreen.HOME, AdPosition.INLINE)?.let {
                    items.add(
                        FeedItem(BannerContent(it))
                    )
                }
            }
        }
    }

    fun bindPreviewHolder(index: Int, holder: BaseArticleViewHolder<*>) {
        val content = items[index].content
        // Spacing is adjusted only for RSS section rows, and only in non-compact mode.
        val allowSpacing =
            !compact && content is SectionContent && content.type === SectionContent.Type.RSS
        if (holder is SpacingViewHolder && allowSpacing) {
            // The spacing shows only when the next row is an article without an image. The last
            // row has no next row, so its spacing stays hidden.
            val nextItemContent = if ((index + 1) < items.size) {
                items[index + 1].content
            } else null

            val hasEmptyImage = nextItemContent is ArticleBlock && nextItemContent.article.image == null
            holder.setSpacingVisible(hasEmptyImage)
        }
    }

    override fun refresh() {
        // Without a header, this adapter never reloads; its rows come only from
        // buildNewspaperItems.
        if (hasHeader) {
            super.refresh()
        }
    }

    /** The feed this adapter loads. */
    val feedSource: BaseFeed?
        get() = provider

    /** The header rows, with the section menu, are shown. */
    val hasMenu: Boolean
        get() = hasHeader

    /** At most one channel is followed; the sticky section menu then stays collapsed. */
    var singleChannel: Boolean = false

    /** Index of the first feed row below the header rows. */
    val firstArticlePosition: Int
        get() = if (hasHeader) lastTopIndex + 1 else 0

    fun itemAt(position: Int): FeedItem = items[position]

    /** Position of the row showing [article]; 0 when no row does. */
    fun positionOf(article: Article): Int = indexOfArticle(article)

    /**
     * The hub shown in the publications row. HubStateObserver hands over each new hub with
     * update(), which previews its newspapers and puts a new publications row in place.
     */
    val feed: HubFeed = HubFeed().also {
        // Keeps the region and issues, takes only the hub's newspaper items, and replaces the
        // first ArticleListContent row in place. If there is no such row, only previewData
        // changes.
        it.onUpdate = { hub ->
            previewData = PreviewData(previewData.region, currentCatalog(),
                hub.items.filterIsInstance<HubItem.Newspaper>(), previewData.issues)
            val row = headerPosition
            if (row >= 0) {
                items[row] = FeedItem(ArticleListContent(previewData))
            }
        }
    }

    /** With the header rows, a new hub changes only the publications row. */
    val partialUpdate: Boolean
        get() = hasHeader && headerPosition >= 0

    /** Position of the publications row; -1 when there is none. */
    val headerPosition: Int
        get() = items.indexOfFirst { it.content is ArticleListContent }

    /** Rows without a header: the hub's newspapers with their issues. */
    fun buildItems() = buildNewspaperItems()

    /**
     * Set only while the adapter is attached; it is used to find the holder of a tapped view.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /** Position of the row last tapped (the publications block); -1 before any tap. */
    var activePosition: Int = -1
        private set

    /** Emits the position of each row tapped (see activePosition). */
    val selectionEvents: PublishSubject<Int> = PublishSubject.create()

    private fun select(position: Int) {
        // NO_POSITION is skipped, so a tap on a view that is no longer bound to a row changes
        // nothing and emits nothing.
        if (position != RecyclerView.NO_POSITION) {
            activePosition = position
            selectionEvents.onNext(position)
        }
    }

    /** Binds [holder] again to the row at [position]. */
    fun refreshHolder(position: Int, holder: BaseArticleViewHolder<CardContent>) = onBindViewHolder(holder, position)

    interface ItemClickListener {
        fun onItemClicked(view: View)
    }
}
