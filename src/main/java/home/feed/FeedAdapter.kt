/*
 * Drives a RecyclerView feed of FeedItem rows from a BaseFeed provider. A load starts in
 * loadItems: the provider's stream runs on the computation scheduler through PageLoadStep,
 * LoadCompleteHandler, applyLayoutRules and setSpans, and the result reaches ResultConsumer on the
 * main thread. Binding a row near the end of the list posts refresh to fetch more. buildItems
 * turns provider content into rows along one of four paths, chosen by feed type, screen size and
 * paging, and carries leftover articles in pendingData to the next call. The items list backs
 * counts, view types and stable ids, and every notify on it is mirrored to itemChanges.
 */
package home.feed

import android.util.Pair
import android.view.ViewGroup

import androidx.annotation.AnyThread
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.newspaperview.ScreenUtils

import adapter.BaseFeedAdapter
import app.article.layout.BaseArticleViewHolder
import app.article.layout.FeedViewHolderFactory
import app.article.layout.ShowMoreViewHolder
import app.account.books.ErrorConsumer
import app.account.books.LoadCompleteHandler
import app.account.books.PageLoadStep
import app.articledetails.ArticleViewType
import app.di.AppContainer
import app.viewlayout.ClickDispatcher
import article.media.Article
import feed.ArticleFlowModel
import feed.BaseFeed
import feed.CategoryFeed
import feed.PagedProvider
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import sections.SectionBuilder
import rules.SectionRule
import cards.ArticleBlock
import cards.CardContent
import blocks.CompositeArticles
import cards.PromoBlock
import cards.SectionContinueBlock
import flowitems.ArticleFlowItem
import flowitems.CompositeFlowItem
import flowitems.FeedItem
import flowitems.FooterItem
import flowitems.LoadingItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import flowitems.PlaceholderItem
import flowitems.PromoItem

import java.util.LinkedList

/**
 * The primary constructor only takes the values; the init block at the end assigns them, builds
 * the SectionBuilder and, when loadItems is true, starts the first load.
 */
open class FeedAdapter(
    provider: BaseFeed,
    viewHolderFactory: FeedViewHolderFactory,
    listener: CommentListener?,
    itemClickListener: ActionListener?,
    imageLoader: ImageLoader?,
    feedType: ArticleViewType?,
    loadItems: Boolean,
    onRefresh: Runnable?,
    onEmpty: Runnable?,
    header: CardContent?
) : BaseFeedAdapter() {

    /**
     * This short form uses the default view holder factory and always starts loading at
     * construction, with no onEmpty callback and no header.
     */
    constructor(
        provider: BaseFeed,
        listener: CommentListener?,
        itemClickListener: ActionListener?,
        imageLoader: ImageLoader?,
        feedType: ArticleViewType?,
        onRefresh: Runnable?
    ) : this(
        provider,
        FeedViewHolderFactory(),
        listener,
        itemClickListener,
        imageLoader,
        feedType,
        true,
        onRefresh,
        null,
        null
    )

    /**
     * initSectionBuilder sets this during init; buildItems dereferences it with !! only on its
     * grouping path (paging enabled, not SmartFlow or Bookmarks).
     */
    @JvmField
    var sectionBuilder: SectionBuilder? = null

    /** Number of items left to show before loading more */
    @JvmField
    var prefetchThreshold = 20

    /** Data that has not been added to a group yet */
    @JvmField
    val pendingData = ArrayList<CardContent?>()

    /**
     * These are the rows on screen, indexed by adapter position. Because this is a LinkedList,
     * each items[position] lookup in bind, view type and id calls walks the list.
     */
    @JvmField
    val items = LinkedList<FeedItem>()

    /**
     * This holds every load subscription. reload and onDetachedFromRecyclerView clear it, which
     * drops a load in flight before it reaches ResultConsumer.
     */
    @JvmField
    var disposables = CompositeDisposable()

    @JvmField
    var pageSubject = PublishSubject.create<Pair<Int, Int>>()

    /**
     * This is the source of pages. Its isEndReached stops further loads unless a new page is
     * forced, and detaching the adapter disposes it.
     */
    @JvmField
    var provider: BaseFeed
    @JvmField
    var viewHolderFactory: FeedViewHolderFactory
    /**
     * listener, imageLoader and feedType are dereferenced with !! in onBindViewHolder whenever the
     * provider's service and the row's content are both non-null, so such feeds need all three
     * set.
     */
    @JvmField
    val listener: CommentListener?
    @JvmField
    var itemClickListener: ActionListener?
    @JvmField
    var imageLoader: ImageLoader?
    @JvmField
    var feedType: ArticleViewType?
    @JvmField
    var onRefresh: Runnable?
    @JvmField
    var onEmpty: Runnable?
    @JvmField
    var header: CardContent?


    @AnyThread
    fun addLoadingItem() {
        // Only a trailing LoadingItem counts as shown, so a repeated call replaces that row
        // instead of stacking a second one.
        if (isLoadingItemShown()) {
            removeLoadingItem()
        }
        // An empty list gets a PlaceholderItem; a list with rows gets a LoadingItem at its end.
        val context = if (items.isEmpty()) PlaceholderItem() // first load
        else LoadingItem() // not first load
        items.add(context)
        // If the insert notification throws, the error goes to Timber.e and the item stays in the
        // list.
        try {
            notifyItemInserted(items.size - 1)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /** Add end item */
    @AnyThread
    fun addEndItem() {
        // A trailing loading row is removed first, so the footer lands after the real content.
        if (isLoadingItemShown()) {
            removeLoadingItem()
        }
        // The FooterItem is appended only when hasLoadMore is true (prefetchThreshold below 0) and
        // the provider still has pages; at the end of the feed nothing is added.
        if (hasLoadMore() && !provider.isEndReached) {
            items.add(FooterItem())
            notifyItemInserted(items.size - 1)
        }
    }

    /** Whether the end of a loaded page gets a "Show more" row: for a list that loads no page by itself (prefetchThreshold below 0). */
    open fun hasLoadMore(): Boolean = prefetchThreshold < 0

    /** Emits after each change of the rows (inserted, removed, changed or all redrawn). */
    @JvmField
    val itemChanges: PublishSubject<Unit> = PublishSubject.create()

    /** The row of [article] (matched by name), or -1 when no row shows it. */
    fun getArticlePosition(article: Article): Int = items.indexOfFirst {
        val content = it.content
        // Only ArticleBlock rows are searched, so an article inside a CompositeArticles row gives
        // -1 here, unlike indexOfArticle.
        content is ArticleBlock && content.article.getName() == article.getName()
    }

    /**
     * Clear all data
     */
    @AnyThread
    open fun clearItems() {
        // This clears local state only, without notifying the RecyclerView; reload follows it with
        // notifyDataSetChanged.
        items.clear()
        pendingData.clear()
    }

    @Synchronized
    open fun refresh() {
        // This continues with the next page. isNewPage false means the call is skipped while a
        // load runs or the provider is at its end, and firstPageOnly false means a loading row is
        // shown.
        loadItems(false, false)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Clearing drops any load still in flight, so no result reaches the adapter after detach;
        // the provider is disposed at the same time.
        disposables.clear()
        provider.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    final override fun onViewDetachedFromWindow(holder: BaseArticleViewHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        // The parallax height is reset only for holders that have a placeholder view, while
        // lastParallaxHeight is set to -1 for every holder leaving the window.
        if (holder.parallaxPlaceholder != null) {
            holder.setParallaxHeight(0)
        }
        holder.lastParallaxHeight = -1
    }

    @Synchronized
    fun loadItems(isNewPage: Boolean, firstPageOnly: Boolean) {
        // A forced new page bypasses both guards; otherwise a load starts only when none is
        // running and the provider is not at its end. Example: isLoading true with isNewPage false
        // skips the call, while isLoading true with isNewPage true starts a second load.
        if (!isLoading && !provider.isEndReached || isNewPage) {
            // A first-page-only load (reload with loadOnly) leaves isLoading and the rows
            // untouched, so the current rows stay on screen while it runs.
            if (!firstPageOnly) {
                isLoading = true
                // A new page gets no loading row; only a plain continuation appends one.
                if (!isNewPage) {
                    addLoadingItem()
                }
            }

            val source = provider.loadItems()
            val scheduler = Schedulers.computation()
            // Both observeOn calls use the computation scheduler, so PageLoadStep and
            // LoadCompleteHandler run off the main thread.
            val loaded = source.observeOn(scheduler).flatMap(PageLoadStep(this, 1)).observeOn(scheduler)
            val withItems = loaded.map(LoadCompleteHandler(this, 2))
            // setSpans receives the rows after applyLayoutRules has set their view types and
            // margins, and both still run on the computation scheduler.
            val layoutMapper = Function<List<FeedItem>, List<FeedItem>> { setSpans(applyLayoutRules(it)) }
            // The subscription is kept in disposables so that reload and detach can cancel it.
            // Only the delivery to ResultConsumer and ErrorConsumer moves to the main thread.
            disposables.add(
                withItems.map(layoutMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ResultConsumer(this, firstPageOnly),
                        ErrorConsumer(this, 2)
                    )
            )
        }
    }

    final override fun getItemViewType(position: Int): Int {
        // The value comes from the row itself, and onCreateViewHolder passes the same value to
        // viewHolderFactory, so each FeedItem view type must map to a holder that the factory
        // creates.
        return items[position].itemViewType()
    }

    override fun onBindViewHolder(vh: BaseArticleViewHolder<*>, position: Int) {
        @Suppress("UNCHECKED_CAST")
        var pr: BaseArticleViewHolder<CardContent> = vh as BaseArticleViewHolder<CardContent>
        val service = provider.service
        val context = items[position]
        val content = context.content
        // A row without content, or a provider without a service, is not bound and does not
        // trigger a prefetch.
        if (service != null && content != null) {
            @Suppress("UNCHECKED_CAST")
            pr = vh as BaseArticleViewHolder<CardContent>
            pr.bind(service, content, listener!!, itemClickListener, imageLoader!!, feedType!!)
            // This counts the rows from this position to the end. Example: with 50 rows, binding
            // position 35 gives 15, which is below the default 20, so the next page is requested.
            // With a negative threshold this never triggers, because remaining is at least 1.
            val remaining = items.size - position
            if (remaining < prefetchThreshold && !isLoading) {
                // The call is posted to the view's message queue, so refresh runs after the
                // current bind rather than inside onBindViewHolder.
                vh.itemView.post { refresh() }
            }
        }

        // This check runs for every row, bound or not, so each ShowMoreViewHolder gets its click
        // handler.
        if (pr is ShowMoreViewHolder) {
            val showMoreButton = pr.showMoreButton
            showMoreButton?.setOnClickListener(ClickDispatcher(this, 1))
        }
    }

    @AnyThread
    fun reload(loadOnly: Boolean) {
        // A load still running was asked for the rows being replaced: it is dropped, so the
        // reload's own load is not refused as a second one.
        disposables.clear()
        isLoading = false
        // A full reload empties the rows and redraws at once. loadOnly resets only the provider
        // and keeps the old rows on screen.
        if (!loadOnly) {
            clearItems()
            provider.clearItems()
            provider.reset()
            notifyDataSetChanged()
        } else {
            provider.clearItems()
            provider.reset()
        }
        // With loadOnly true this is a first-page-only load, so no loading row is added and
        // isLoading stays false.
        loadItems(false, loadOnly)
    }

    /**
     * @param removedSlug slug of removed article
     */
    fun removeItem(removedSlug: String) {
        val i = items.iterator()
        var toRemove: FeedItem? = null
        while (i.hasNext()) {
            val item = i.next()
            val contentType = item.content
            // Articles are matched by slug source but removed from the provider by name; promos
            // are matched and removed by id. Only the first match is taken.
            if (contentType is ArticleBlock) {
                if (contentType.article.getSlugSource() == removedSlug) {
                    provider.removeArticle(contentType.article.getName())
                    toRemove = item
                    break
                }
            }

            if (contentType is PromoBlock) {
                if (contentType.promo.id == removedSlug) {
                    provider.removeArticle(contentType.promo.id)
                    toRemove = item
                    break
                }
            }
        }

        if (toRemove != null) {
            // The index is read before removal so notifyItemRemoved reports the row's old
            // position. When nothing matches, the list and the provider stay untouched.
            val index = items.indexOf(toRemove)
            items.remove(toRemove)
            notifyItemRemoved(index)
        }
    }

    /** Remove the trailing loading item */
    @AnyThread
    fun removeLoadingItem() {
        // This removes the last row whatever it is, so callers check isLoadingItemShown first. On
        // an empty list, removeAt(-1) throws.
        val index = items.size - 1
        items.removeAt(index)
        try {
            notifyItemRemoved(index)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        // When a single row is left, the whole list is redrawn after the removal notice.
        if (items.size == 1) {
            notifyDataSetChanged()
        }
    }

    fun removeLoadingIfShowing() {
        // The row is removed only while the loading flag is set; a trailing LoadingItem left after
        // loading has ended stays.
        if (isLoading && isLoadingItemShown()) {
            removeLoadingItem()
        }
    }

    /** Turn feed content into adapter items; on large screens runs of articles are grouped into sections */
    fun buildItems(
        feed: List<CardContent?>,
        service: String?,
        regions: List<String?>?
    ): List<FeedItem?> {
        var isContentRegion = false
        // Kotlin binds && tighter than ||, so this path takes every SmartFlow feed but Bookmarks
        // only on small screens. Each entry, nulls included, becomes one plain FeedItem.
        if (feedType == ArticleViewType.SmartFlow || feedType == ArticleViewType.Bookmarks && !ScreenUtils.isLargeScreen()) {
            val result = ArrayList<FeedItem?>(feed.size)

            for (data in feed) {
                val feedItem = FeedItem(data)
                result.add(feedItem)
            }

            return result
        }

        // Bookmarks on a large screen: a type 2 ArticleBlock has its media loaded once and becomes
        // an ArticleFlowItem of view type 2, a PromoBlock becomes a PromoItem, and anything else
        // becomes a plain FeedItem. A null entry throws at data!!.
        if (feedType == ArticleViewType.Bookmarks) {
            val result = ArrayList<FeedItem?>(feed.size)

            for (data in feed) {
                val item: FeedItem?
                if (data!!.type == 2) {
                    if (data is ArticleBlock) {
                        val article = data.article
                        if (article.mediaRef == null) {
                            article.mediaRef = imageLoader!!
                                .loadMedia(article)
                        }

                        val fi = ArticleFlowItem(data)
                        fi.setViewType(2)
                        item = fi
                    } else {
                        item = FeedItem(data)
                    }
                } else if (data is PromoBlock) {
                    item = PromoItem(data)
                } else {
                    item = FeedItem(data)
                }

                result.add(item)
            }

            return result
        }

        // Paging is off on small screens and for Search. Each article gets its region from a
        // PagedProvider's regionInfo, or else from the service and regions passed in, and no
        // grouping happens.
        if (!isPagingEnabled()) {
            val result = ArrayList<FeedItem?>(feed.size)

            for (data in feed) {
                val item: FeedItem?
                if (data!!.type == 2) {
                    if (data is ArticleBlock) {
                        val article = data.article
                        if (article.mediaRef == null) {
                            article.mediaRef = imageLoader!!
                                .loadMedia(article)
                        }

                        val provider = this.provider
                        if (provider is PagedProvider) {
                            article.region = provider.regionInfo.region()
                        } else {
                            article.region = service
                            article.regions = regions
                        }
                        item = ArticleFlowItem(data)
                    } else {
                        item = FeedItem(data)
                    }
                } else {
                    item = FeedItem(data)
                }

                result.add(item)
            }

            return result
        }

        // The batch counts as the first page when at most one row exists, such as the lone
        // placeholder that addLoadingItem adds.
        val isInitialFeed = items.size <= 1
        var isSmartFlow = false
        // Any entry of type 6 in this batch marks it as smart flow. That flag, or an
        // ArticleFlowModel provider, is passed to buildSections as isFromSearch.
        for (data in feed) {
            if (data!!.type == 6) {
                isSmartFlow = true
            }
        }

        // sections
        var sections: List<Int>? = null

        val provider = this.provider
        // Category-specific layouts apply only to the first page of a CategoryFeed. They are
        // looked up by the current orientation value, and a missing entry leaves sections null and
        // then empty.
        if ((provider is CategoryFeed) ) {
            if (isInitialFeed) {
                val section = provider.section
                val res = AppContainer.getInstance().context.resources
                val display = res.configuration.orientation
                sections = section.layouts[display]
            }
        }

        if (sections == null) {
            sections = ArrayList()
        }

        val unprocessed = ArrayList<CardContent?>()
        val pending: MutableList<CardContent?> = ArrayList()
        // Entries left unprocessed by the previous call are placed before the new batch so they
        // are grouped with it. pendingData is emptied here and refilled from unprocessed at the
        // end.
        pending.addAll(this.pendingData)
        pending.addAll(feed)
        pendingData.clear()

        if (isSmartFlow || provider is ArticleFlowModel) {
            isContentRegion = true
        }
        val isFromSearch = isContentRegion

        val sectionBuilder =
            this.sectionBuilder!!
        val result = ArrayList<FeedItem?>()
        var i = 0
        while (i < pending.size) {
            val type = pending[i]!!.type
            // An entry that is not type 2 becomes a single row, except type 9, which is dropped
            // when it falls outside an article run.
            if (type != 2) {
                if (type != 9) {
                    result.add(FeedItem(pending[i]!!))
                }
                i++
                continue
            }

            // The run starts at an article and extends over types 2 and 9, with articleIndex
            // ending one past it. Example: types [2, 9, 2, 5] starting at i=0 give articleIndex 3.
            var articleIndex = i
            // Find continuous range of articles
            while (articleIndex < pending.size && (pending[articleIndex]!!.type == 2 || pending[articleIndex]!!.type == 9)) {
                articleIndex++
            }
            var continueBlock: SectionContinueBlock? = null
            // A SectionContinueBlock right after the run is handed to the default layouts, and the
            // loop still visits it as its own entry afterwards.
            if (pending.size > articleIndex && pending[articleIndex] is SectionContinueBlock) {
                continueBlock = pending[articleIndex] as SectionContinueBlock
            }
            // First, try to style the feed using layouts specific to this category.
            // This has higher priority than the generic layouts built into the SectionBuilder.
            if (sections != null && !sections.isEmpty()) {
                var numArticlesGrouped = 0
                // This holds everything from i to the end of pending, not only the current run.
                val remaining =
                    LinkedList(
                        pending.subList(i, pending.size)
                    )
                // This defaults to all of remaining: if any layout fails, the rest goes to
                // buildSections and i jumps past every pending entry.
                var consumed = remaining.size
                var matchedAll = true
                val groups: MutableList<CompositeFlowItem> =
                    ArrayList()
                for (sect in sections) {
                    var section: SectionRule? = null
                    // For each section id, the first rule with that type among the builder's
                    // groups for its current screenRows is used.
                    val sectionGroups = sectionBuilder.sectionGroups[sectionBuilder.screenRows]
                    if (sectionGroups != null) {
                        for (group in sectionGroups) {
                            section = group.rules.firstOrNull { rule -> rule.type == sect }
                            if (section != null) {
                                break
                            }
                        }
                    }

                    if (section != null && section.matches(remaining)) {
                        val sectionContent: MutableList<ArticleBlock> =
                            ArrayList()

                        // This pops up to articleCount entries, and a null entry is popped but not
                        // counted. Example: layouts [a, b] needing 3 and 2 articles over a run of
                        // 7 take 5, and the 2 left go through the default layouts below.
                        while (sectionContent.size < section.articleCount() && !remaining.isEmpty()) {
                            val article =
                                remaining.pop() as ArticleBlock?
                            if (article != null) {
                                sectionContent.add(article)
                                numArticlesGrouped++
                            }
                        }

                        groups.add(
                            CompositeFlowItem(
                                CompositeArticles(
                                    sect, sectionContent
                                )
                            )
                        )
                    } else {
                        // No layout for this section: the rest goes through the default layouts.
                        result.addAll(groups)
                        sectionBuilder.buildSections(
                            result,
                            sectionBuilder.screenRows,
                            ArrayList(),
                            remaining,
                            null,
                            false
                        )
                        matchedAll = false
                        break
                    }
                }

                // The groups are added, and i is advanced by the number of articles grouped, only
                // when every layout matched.
                if (matchedAll) {
                    result.addAll(groups)
                    consumed = numArticlesGrouped
                }
                i += consumed
            }
            // The default layouts cover whatever the category layouts left of this run, or the
            // whole run when there are no category layouts.
            if (i < articleIndex) {
                // Build article flow using default layouts
                val sub =
                    pending.subList(i, articleIndex)
                val articleOnly =
                    ArrayList<CardContent?>()
                // Type 9 entries inside the run are filtered out here, so only type 2 entries
                // reach the builder.
                for (content in sub) {
                    if (content!!.type == 2) {
                        articleOnly.add(content)
                    }
                }
                // buildSections is called with 1 and then 2 in the argument where the category
                // path passes screenRows. Both calls share one unprocessed list, which ends up in
                // pendingData.
                sectionBuilder.buildSections(
                    result,
                    1,
                    articleOnly,
                    unprocessed,
                    continueBlock,
                    isFromSearch
                )
                sectionBuilder.buildSections(
                    result,
                    2,
                    articleOnly,
                    unprocessed,
                    continueBlock,
                    isFromSearch
                )
                i = articleIndex
            }
        }

        pendingData.addAll(unprocessed)
        return result
    }

    fun getArticleAt(position: Int): Article? {
        // An out-of-range position gives null. A CompositeArticles row returns its first article,
        // and any other kind of row gives null.
        if (position >= 0 && position < items.size) {
            val item = items[position].content
            if (item is ArticleBlock) {
                return item.article
            } else if (item is CompositeArticles) {
                return item.articles[0].article
            }
        }
        return null
    }

    fun indexOfArticle(article: Article?): Int {
        // The result is 0 both for null and when no row matches, so a return of 0 alone does not
        // show a match. Articles inside CompositeArticles rows are also found by name.
        if (article == null) {
            return 0
        }

        var i = 0
        while (i < items.size) {
            val cardContent = items[i].content
            if (cardContent is ArticleBlock) {
                if ((article.getName() == cardContent.article.getName())) {
                    return i
                }
            } else if (cardContent is CompositeArticles) {
                for (block in cardContent.articles) {
                    if ((article.getName() == block.article.getName())) {
                        return i
                    }
                }
            }

            i++
        }

        return 0
    }

    open fun applyLayoutRules(items: List<FeedItem>): List<FeedItem> {
        // SmartFlow and Bookmarks rows keep the view types that buildItems gave them.
        if (feedType == ArticleViewType.SmartFlow || feedType == ArticleViewType.Bookmarks) {
            return items
        }

        // Find pairs of one-column blocks and examine them.
        var onePrev = false
        var i = 0
        while (i < items.size) {
            val prev: FeedItem?
            if (i > 0) {
                prev = items[i - 1]
            } else {
                prev = null
            }
            val current = items[i]

            // check if block after block in one column
            if (current is ArticleFlowItem) {
                // An ArticleFlowItem right after a row of view type 10 or 12 is forced to view
                // type 2 with layoutVariant 101.
                if (prev != null && (prev.itemViewType() == 10 || prev.itemViewType() == 12)) {
                    current.setViewType(2) // full layout
                    current.layoutVariant = 101
                }
            }

            // onePrev is true while a type 1 row waits for its right partner. Example: types [1,
            // 1, 1, 2] become [1, 1, 2, 2]. Rows 0 and 1 pair, and row 2 is unpaired with a type 2
            // row after it, so it turns into type 2; a lone last type 1 row also becomes type 2.
            if (current.viewType != 1) {
                onePrev = false
            } else if (i == items.size - 1) { // last item
                if (!onePrev) {
                    current.setViewType(2) // Replace it to full-layout if unpaired.
                }
            } else if (current.viewType == 1) { // Examine one-column layout
                if (items[i + 1]
                        .viewType == 2 && !onePrev
                ) { // Replace it to full-layout if unpaired.
                    current.setViewType(2)
                } else { // pair it with right
                    onePrev = !onePrev
                }
            }
            i++
        }

        // Insert space between one-column blocks
        i = 0
        while (i < items.size) {
            val current = items[i]
            if (current is ArticleFlowItem) {
                // A type 1 ArticleFlowItem followed by another type 1 row forms a pair. Both
                // contents are cast to ArticleBlock, and the left one is pinned while the right
                // one is not.
                if (current.viewType == 1 && i < items.size - 1 && items[i + 1]
                        .viewType == 1
                ) {
                    val current1 = current.content as ArticleBlock
                    val next = items[i + 1].content as ArticleBlock
                    current1.pinned= true
                    next.pinned=false
                    // Half margins and a column span of 1 are set only when both titles exist.
                    // Example: an imageLoader margin of 24 gives each side 12.
                    if (current1.article.getTitle(true) != null && next.article.getTitle(true) != null) {
                        val currentLines= current1.article.getTitle(true).text
                        val nextLines= next.article.getTitle(true).text

                        val margin = imageLoader!!.margin / 2

                        current1.sideMargin  = margin
                        next.sideMargin = margin
                        current1.columnSpan= 1
                        next.columnSpan = 1
                    }
                    // skip the right block of the pair
                    i += 2
                    continue
                }
                if (current.viewType == 2) { // set right margin for all normal view
                    (current.content as ArticleBlock).sideMargin=(imageLoader!!.margin)
                }
            }
            i++
        }
        return items
    }

    /** Sets the grid span of each loaded row (FeedItem.span); the base leaves the rows as they are. */
    open fun setSpans(result: List<FeedItem>): List<FeedItem> = result

    final override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseArticleViewHolder<CardContent> {
        return viewHolderFactory.create(parent, viewType)
    }

    final override fun getItemId(position: Int): Long {
        // Stable ids are on (see init), so each row's itemId must stay the same across updates and
        // differ from every other row's.
        return items[position].itemId()
    }

    fun getItem(i: Int): FeedItem {
        return items[i]
    }

    fun isLoadingItemShown(): Boolean {
        // An empty list gives false; otherwise only the last row is checked.
        val count = items.size
        if (count > 0) {
            return items[count - 1] is LoadingItem
        }
        return false
    }

    fun initSectionBuilder() {
        // The display size and orientation are captured at the time of the call, which init makes
        // once.
        val context = AppContainer.getInstance().context
        sectionBuilder = SectionBuilder(
            context, ScreenUtils.getDisplaySize(
                context
            ), context.resources.configuration.orientation
        )
    }

    /**
     * Whether articles are grouped into sections; not for search.
     */
    open fun isPagingEnabled(): Boolean {
       // Large screens group articles into sections unless the feed is Search.
       return ScreenUtils.isLargeScreen() && feedType != ArticleViewType.Search
    }

    init {
        // The fields are assigned before initSectionBuilder and refresh run, because the first
        // load reads the provider and the builder.
        this.provider = provider
        this.viewHolderFactory = viewHolderFactory
        this.listener = listener
        this.itemClickListener = itemClickListener
        this.imageLoader = imageLoader
        this.feedType = feedType
        this.onRefresh = onRefresh
        this.onEmpty = onEmpty
        this.header = header

        initSectionBuilder()

        setHasStableIds(true)
        // Every notify, including those from the first refresh below, is forwarded to itemChanges.
        // itemChanges is declared above this block, so Kotlin has initialised it before the
        // observer can fire.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = itemChanges.onNext(Unit)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = itemChanges.onNext(Unit)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = itemChanges.onNext(Unit)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = itemChanges.onNext(Unit)
        })

        // The first load starts from the constructor; on an empty list it adds a PlaceholderItem.
        if (loadItems) {
            refresh()
        }

    }
}
