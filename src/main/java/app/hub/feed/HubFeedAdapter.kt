package app.hub.feed

import android.view.View
import com.evsanor.pressreader.android.core.catalog.currentCatalog
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import cr.FeedItem
import home.feed.FeedAdapter
import app.di.AppContainer
import app.article.layout.BaseArticleViewHolder
import app.article.layout.SpacingViewHolder
import feed.BaseFeed
import vl.PreviewData
import vp.ArticleBlock
import vp.ArticleListContent
import vp.BannerContent
import vp.NewspaperHeaderContent
import vp.SectionContent
import app.home.holder.PublicationsHomeHolder
import qq.ImageLoader
import cq.CommentListener
import app.articledetails.ArticleViewType
import app.viewmodel.items.ItemsSpanProvider
import app.viewmodel.items.SeeAllItem
import app.download2.BlockPosition
import app.download2.PageComponent
import app.download2.PageType
import config.AppConfiguration
import app.articles.FeedAdapterFactory
import app.articles.OemHubFlowBlockViewHolderFactory

/**
 * In compact mode every item gets span 1. With a header, the top rows are fixed and only rows
 * after them are cleared and reloaded.
 */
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
    ItemsSpanProvider()
) {

    var itemClickListener: ItemClickListener? = null

    private val previewData: PreviewData = PreviewData()
    private var showSeeAll: Boolean = false

    private val topPosition: Int
    private val inlinePosition: Int
    private val lastTopIndex: Int

    init {
        // Adds 2 for the section header and article list rows that the PUBLICATIONS_AND_RSS layout
        // inserts in the header.
        val homeFeedIndex = if (AppContainer.getInstance().appConfiguration.homeConfig.homeLayout ===
            AppConfiguration.HomeLayoutType.PUBLICATIONS_AND_RSS
        ) 2 else 0 //top Section and Recycler
        topPosition = AppContainer.getInstance().pageLoader.indexOf(Pair(PageType.HOME, BlockPosition.TOP)) + 1
        val topNewspapersIndex = AppContainer.getInstance().pageLoader
            .indexOf(Pair(PageType.HOME, BlockPosition.TOP), Pair(PageType.HOME, BlockPosition.INLINE))
        // Example: topNewspapersIndex 1 and homeFeedIndex 2 give inlinePosition 4 and lastTopIndex
        // 3.
        inlinePosition = topNewspapersIndex + 1 + homeFeedIndex
        lastTopIndex = topNewspapersIndex + homeFeedIndex

        // Throws ClassCastException unless FeedAdapterFactory.create(compact) returns an
        // OemHubFlowBlockViewHolderFactory.
        val viewHolderFactory = viewHolderFactory as OemHubFlowBlockViewHolderFactory
        viewHolderFactory.listener = object : OemHubFlowBlockViewHolderFactory.OnViewClickListener {
            override fun onViewClicked(view: View) {
                itemClickListener?.onItemClicked(view)
            }
        }

        // Header rows go in this order: top banner, optional newspaper section and list, inline
        // banner, then see-all. clearItems keeps everything up to lastTopIndex, so that index must
        // match these rows.
        if (hasHeader) {
            AppContainer.getInstance().pageLoader.getBlock(PageType.HOME, BlockPosition.TOP)?.let {
                items.add(FeedItem(BannerContent(it as PageComponent.BannerComponent)))
            }
            if (homeFeedIndex != 0) {
                items.add(FeedItem(SectionContent(SectionContent.Type.NEWSPAPER)))
                items.add(FeedItem(ArticleListContent(previewData)))
            }

            AppContainer.getInstance().pageLoader.getBlock(PageType.HOME, BlockPosition.INLINE)?.let {
                items.add(
                    FeedItem(BannerContent(it as PageComponent.SectionComponent))
                )
            }
            items.add(FeedItem(SeeAllItem(showSeeAll)))
            prefetchThreshold = -1
            refresh()
        } else {
            buildNewspaperItems()
        }
    }

    /**
     * Without a header nothing is removed. Removal runs from the end so the remaining indices stay
     * valid. The loop does nothing when there are no rows after lastTopIndex.
     */
    override fun clearItems() {
        if (hasHeader) {
            for (i in items.size - 1 downTo lastTopIndex + 1) {
                items.removeAt(i)
            }
        }
    }

    override fun onViewRecycled(holder: BaseArticleViewHolder<*>) {
        super.onViewRecycled(holder)
        // Saving must come before reading the state, so a reused holder keeps the inner list
        // position.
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

        // Compact mode skips the base span calculation and puts one item per span.
        if (compact) {
            for (item in result) {
                item.span = 1
            }
            return result
        }
        return super.setSpans(result)
    }

    /**
     * Adds a header, an issue list and the inline banner for each newspaper that has issues.
     * Newspapers with no entry in issuesByCid are skipped.
     */
    fun buildNewspaperItems() {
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
                // Holds only this newspaper's issues and an empty newspaper list, so each list
                // shows one title.
                val fixup = PreviewData(
                    previewData.region, currentCatalog(),
                    emptyList(), issues
                )
                items.add(
                    FeedItem(ArticleListContent(fixup))
                )

                AppContainer.getInstance().pageLoader.getBlock(PageType.HOME, BlockPosition.INLINE)?.let {
                    items.add(
                        FeedItem(BannerContent(it as PageComponent.SectionComponent))
                    )
                }
            }
        }
    }

    /**
     * Spacing shows only for non-compact RSS sections followed by an article without an image. On
     * the last row the next content is null, so spacing stays hidden.
     */
    fun bindPreviewHolder(index: Int, holder: BaseArticleViewHolder<*>) {
        val content = items[index].content
        val allowSpacing =
            !compact && content is SectionContent && content.type === SectionContent.Type.RSS
        if (holder is SpacingViewHolder && allowSpacing) {
            val nextItemContent = if ((index + 1) < items.size) {
                items[index + 1].content
            } else null

            val hasEmptyImage = nextItemContent is ArticleBlock && nextItemContent.article.image == null
            holder.setSpacingVisible(hasEmptyImage)
        }
    }

    /**
     * Without a header the adapter never reloads, and its rows come only from buildNewspaperItems.
     */
    override fun refresh() {
        if (hasHeader) {
            super.refresh()
        }
    }

    interface ItemClickListener {
        fun onItemClicked(view: View)
    }
}
