/*
 * Shows a library screen as a grid list made of a downloaded-items header, an optional top ad, the
 * downloaded section, an optional inline ad and a bookmarks header, followed by the rows the feed
 * provider loads. onAttach gets the view model and ad builder, onCreateView builds the list
 * through setupList, and onViewCreated rebuilds it with a new provider when the current service id
 * changed or an article event arrived while the fragment was not added. Rx subscriptions on the
 * view model and adapter keep the action buttons of the two header rows in step with the
 * downloaded items, the visible count and the bookmark rows. A scroll listener toggles a sticky
 * header, moves the banner and slides the toolbar as the list scrolls.
 */
package app.fragment.order

import home.feed.FeedAdapter
import adviews.AdvertisementViewBuilder
import advertising.AdPosition
import advertising.Advertisement
import app.dispatch.IssueItem
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import article.media.Article
import articlelayouts.ArticlesFactory
import base.AppBaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.di.AppContainer
import downloaded.DownloadedSection
import app.viewmodel.items.VmModelItem
import bus.EventBus
import events.ArticleEvent
import feed.BaseFeed
import feed.FeedItemLoader
import feed.FeedProvider
import feed.FeedProviderFactory
import feedblocks.ArticleBlock
import feedblocks.CardContent
import feedblocks.SectionContent
import feedlist.FeedItem
import grid.SpanSizes
import images.ImageLoader
import injection.AppComponentImpl
import app.di2.AppInitializer
import java.util.Date
import kotlin.math.abs
import kotlin.math.min
import listeners.ArticleActionListener
import listeners.ArticleListener
import navigation.MainPage
import app.bookstore.LibraryOpenController
import app.bookstore.NewspaperOpenHelper
import recycler.RecyclerPositions
import rxutils.fireAndForget
import sync.ArticleSyncHelper
import sync.Comment
import sync.PageSet
import app.article.layout.BaseArticleViewHolder
import viewholders.BookmarkHeaderHolder
import app.catalog3.VmModel
import app.articledetails.ArticleViewType
import viewutils.setMargins
import web.WebPage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Serves as the ArticleListener for both the adapter rows and the sticky header holder; several
 * callbacks are left empty.
 */
class MyLibraryFragment : AppBaseFragment(), ArticleListener {
    companion object {}

    /**
     * Assigned only in onAttach, and only when AppInitializer returns a component; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VmModel
    private lateinit var advertisementViewBuilder: AdvertisementViewBuilder
    /**
     * Stays null until the first setupList call; it is replaced whenever setupList runs with
     * resetProvider set.
     */
    private var adapter: DownloadedAdapter? = null
    /**
     * Large-screen flag; set in onCreateView before setupList, because the adapter, its span
     * handling and the grid span lookup all read it.
     */
    private var downloadedFlag = false
    /**
     * Set when an article event arrives while the fragment is not added, or after the DOWNLOADED
     * action; onViewCreated reads and clears it to force a full rebuild.
     */
    private var needsReload = false
    /**
     * Taken when the fragment is constructed; onViewCreated compares it with the service that is
     * current at that time.
     */
    private var serviceId: Long? = AppContainer.getInstance().getServiceManager().getCurrentService()?.id

    /**
     * The same provider is handed to the adapter, to article opening and to FeedItemLoader; a
     * reset replaces it for all of them.
     */
    private var provider = FeedProviderFactory.defaultFrontPageProvider() as FeedProvider

    /**
     * Cleared on every setupList call, so adapter and view-model streams only ever update the
     * current adapter and recycler view.
     */
    private var disposables = CompositeDisposable()
    /**
     * Holds subscriptions that live as long as the view; cleared only in onDestroyView.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Kept so the old listener can be removed before a new one is added; otherwise two listeners
     * would both move the toolbar.
     */
    private var scrollListener: ToolbarScrollListener? = null

    override fun onAttach(context: Context) {
        // The component is resolved before super.onAttach so viewModel and the ad builder exist
        // before any view is created.
        AppInitializer.getAppComponent()?.let {
            val component = it as AppComponentImpl
            viewModel = component.downloadedViewModel()
            advertisementViewBuilder = component.advertisementViewBuilder()
        }

        val appConfigurations = AppContainer.instance.appConfiguration
        activity?.let { ctx ->
            if (!appConfigurations.ui.openAllOnStart && !appConfigurations.ui.useAllCollection) {
                AppContainer.instance.sessionCache.openHome(ctx)
            } else {
                AppContainer.instance.sessionCache.openCollection(ctx, Collection.ALL())
                AppContainer.instance.sessionCache.refresh()
            }
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_oem_mylibrary, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // By default the app bar and toolbar are hidden and the scrolling behavior removed, so the
        // list starts at the top of the coordinator layout.
        view.findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
        view.findViewById<View>(R.id.toolbar).visibility = View.GONE
        recyclerView.setPadding(0, 0, 0, 0)
        (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
        val appConfig = AppContainer.instance.appConfiguration
        // With notes enabled, the app bar and web view return and the scrolling behavior is
        // restored, so the list scrolls under the app bar; the adapter also turns its ads off in
        // this mode.
        if (appConfig.purchase.enableNotes) {
            view.findViewById<View>(R.id.appbar).visibility = View.VISIBLE
            view.findViewById<View>(R.id.my_library_webView).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.GONE
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior =
                AppBarLayout.ScrollingViewBehavior()
        }
        // The sticky copy of the bookmarks header never shows its action; ToolbarScrollListener
        // shows and hides its container.
        val stickyHolder = BookmarkHeaderHolder(view.findViewById(R.id.sticky_header))
        stickyHolder.bind(SectionContent.Type.BOOKMARKS, this)
        stickyHolder.setActionVisible(false)

        downloadedFlag = ScreenUtils.isLargeScreen()

        val bannerHolder: FrameLayout = view.findViewById(R.id.banner_holder)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val actionsView: ToolbarActionsView = view.findViewById(R.id.toolbar_actions)
        val stickyView: View = view.findViewById(R.id.sticky_container)
        // Passing false reuses an existing adapter; on first creation the adapter is still null,
        // so one is built here.
        setupList(false, recyclerView, toolbar, actionsView, stickyView, bannerHolder)

        // The fixed top banner reports its height, which is scaled by ScreenUtils.density into the
        // recycler view's top margin; for example 50 at density 2.0 gives 100 px, so the list
        // starts below the banner.
        val item = AppContainer.instance.downloadManagerProvider.getAd(
            IssueItem.DOWNLOADED,
            AdPosition.TOPFIXED
        ) as Advertisement.Banner?
        item?.let { item ->
            bannerHolder.addView(
                advertisementViewBuilder.buildTopBannerView(
                    requireActivity(),
                    item,
                    { _: Int, height: Int ->
                        this@MyLibraryFragment.apply {
                            recyclerView.setMargins(top = (height * ScreenUtils.density).toInt())
                            bannerHolder.setMargins(top = 0)
                        }
                    }))
        }
        // The bottom banner sets the list's bottom padding to its scaled height, so the last rows
        // can scroll clear of it; the other three padding values are kept.
        val item1 = AppContainer.instance.downloadManagerProvider.getAd(
            IssueItem.DOWNLOADED,
            AdPosition.BOTTOM
        ) as Advertisement.Banner?
        item1?.let {
            val bannerAdOnBottom =
                view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            bannerAdOnBottom.addView(
                advertisementViewBuilder.buildTopBannerView(
                    requireActivity(),
                    item1,
                    { _: Int, height: Int ->
                        this@MyLibraryFragment.apply {
                            recyclerView.setPadding(
                                recyclerView.paddingStart,
                                recyclerView.paddingTop,
                                recyclerView.paddingEnd,
                                (height * ScreenUtils.density).toInt()
                            )
                        }
                    }))
        }

        // When the fragment is not added, the change is only recorded in needsReload for the next
        // onViewCreated; otherwise only the affected article row is refreshed.
        viewDisposables.add(
            EventBus.INSTANCE.listen(ArticleEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (!isAdded) {
                        needsReload = true
                    } else {
                        refreshArticle(event.article)
                    }
                })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Example: an id of 7 at construction and 9 now causes a rebuild; if both are null they
        // compare equal and no rebuild happens unless needsReload is set.
        val oldServiceId = serviceId
        val newServiceId = AppContainer.getInstance().getServiceManager().getCurrentService()?.id
        serviceId = newServiceId

        if (oldServiceId != newServiceId || needsReload) {
            needsReload = false
            // onCreateView has already run setupList(false), so this second call creates a new
            // provider and a new adapter.
            setupList(
                true,
                view.findViewById<RecyclerView>(R.id.recycler_view),
                view.findViewById<Toolbar>(R.id.toolbar),
                view.findViewById<ToolbarActionsView>(R.id.toolbar_actions),
                view.findViewById(R.id.sticky_container),
                view.findViewById(R.id.banner_holder)
            )
        }

        adapter?.apply {
            // Replaces the adapter's image loader with one built from this view's context.
            imageLoader = ImageLoader(view.context, 0, 0)
        }
        view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)
            ?.loadPageContent(WebPage.LIBRARY)
    }

    fun setupList(
        resetProvider: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        actionsView: ToolbarActionsView,
        stickyView: View,
        bannerView: View
    ) {
        // A reset creates a new provider, and the adapter check below then builds a new adapter
        // around it.
        if (resetProvider) {
            provider = FeedProviderFactory.defaultFrontPageProvider() as FeedProvider
        }
        val model = viewModel
        actionsView.bind(model)

        // When actions are visible, the banner moves down by the toolbar height so it sits below
        // the actions bar; otherwise its top margin returns to 0.
        viewDisposables.add(model.actionsVisible.subscribe { isBottom ->
            // show/hide toolbar actions
            if (isBottom) {
                bannerView.setMargins(
                    top = bannerView.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height)
                )
            } else {
                bannerView.setMargins(top = 0)
            }
            actionsView.visibility = if (isBottom) View.VISIBLE else View.GONE
        })

        if (adapter == null || resetProvider) {
            adapter = DownloadedAdapter(
                downloadedFlag,
                provider,
                recyclerView.context,
                this@MyLibraryFragment,
                viewModel
            )
        }
        // Clearing here drops subscriptions tied to an earlier adapter or recycler view before new
        // ones are added.
        disposables.clear()
        adapter?.let { adapter ->
            disposables.add(adapter.itemChanges.subscribe {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out;
                // those rows are updated instead by onBindViewHolder when they are bound.
                recyclerView.findViewHolderForAdapterPosition(adapter.bookmarksHeaderPosition)?.let { holder ->
                    this@MyLibraryFragment.adapter?.updateBookmarksHeader(holder as BaseArticleViewHolder<*>)
                }
            })
            // The downloaded items and the visible count both decide whether the header at
            // position 0 shows its action, so each stream re-evaluates it.
            disposables.add(viewModel.downloadedItems.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    recyclerView.findViewHolderForAdapterPosition(0)?.let { holder ->
                        this@MyLibraryFragment.adapter?.updateDownloadedHeader(holder as BaseArticleViewHolder<*>)
                    }
                })

            disposables.add(viewModel.maxVisibleCount.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    recyclerView.findViewHolderForAdapterPosition(0)?.let { holder ->
                        this@MyLibraryFragment.adapter?.updateDownloadedHeader(holder as BaseArticleViewHolder<*>)
                    }
                })
        }

        // The column count comes from an integer resource; tv.data holds it and is used both as
        // the grid span count and for the span lookup.
        val tv = TypedValue()
        recyclerView.resources.getValue(R.integer.rss_column_count, tv, true)
        // The old scroll listener is removed first, so repeated setupList calls leave a single
        // listener on the list.
        RecyclerPositions.configure(recyclerView)
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = ToolbarScrollListener(toolbar, stickyView, bannerView)
        recyclerView.addOnScrollListener(scrollListener!!)
        recyclerView.layoutManager =
            GridLayoutManager(recyclerView.context, tv.data).apply {
                this@MyLibraryFragment.adapter?.let {
                    spanSizeLookup = SpanSizes.create(downloadedFlag, it, tv.data)
                }
            }
        // The adapter is attached after the layout manager and its span lookup are in place.
        recyclerView.adapter = adapter
    }

    fun refreshArticle(article: Article?) {
        adapter?.let {
            if (article != null) {
                // The range check skips position 0 (the downloaded header) and any position at or
                // past itemCount, including a negative lookup result.
                val adapterPosition = it.getArticlePosition(article)

                if (adapterPosition in 1 until it.itemCount) {
                    val holder = view?.findViewById<RecyclerView>(R.id.recycler_view)
                        ?.findViewHolderForAdapterPosition(adapterPosition)
                    // A holder that is laid out is re-bound in place; when none is found the row
                    // is marked changed so it binds on its next layout.
                    if (holder is BaseArticleViewHolder<*>) {
                        it.onBindViewHolder(
                            holder,
                            adapterPosition
                        )
                    } else {
                        it.notifyItemChanged(adapterPosition)
                    }
                }
            } else {
                // With no article, every row from the first bookmark to the end is redrawn; for
                // example, with firstBookmarkPosition 5 and 12 items, positions 5 through 11
                // change (count 7); with 5 items or fewer nothing happens.
                if (it.itemCount > it.firstBookmarkPosition) {
                    it.notifyItemRangeChanged(it.firstBookmarkPosition, it.itemCount - it.firstBookmarkPosition)
                }
            }
        }
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo) {
        // The newspaper opens at once and is marked as opened from the library.
        NewspaperOpenHelper.openWithOptions(
            activityAsBase,
            LibraryOpenController.OpenOptions(
                newspaperInfo
            ).apply {
                openImmediately = true
                fromLibrary = true
            },
            null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // CompositeDisposable.clear disposes its contents but leaves the container usable, so a
        // recreated view can add subscriptions again.
        NewspaperOpenHelper.dispose()
        viewDisposables.clear()
        disposables.clear()
    }

    override fun onNavigateUp() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            // Beyond five screen heights the list jumps to the top instead of animating; for
            // example, with a height of 1000 px, an offset of 6000 jumps and 4000 scrolls
            // smoothly.
            if (it.computeVerticalScrollOffset() > 5 * it.height) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Records this screen as the current page each time it resumes.
        AppContainer.instance.cacheStore.setCurrentPage(this, MainPage.Type.MY_LIBRARY)
    }

    override fun onSyncArticle(article: Article, view: View?) {
        val service = AppContainer.instance.serviceCache.current()
        // Sync needs a current service with sync enabled; in any other case the sign-in dialog is
        // shown instead.
        if (service != null && ArticleSyncHelper.isEnabled(service)) {
            ArticleSyncHelper.sync(service, article) {
                // In the block given to sync, an article with no content blocks also gets a
                // background load on the io scheduler whose result is not observed; the row is
                // then refreshed.
                if (article.contentBlocks.isEmpty()) {
                    Single.fromCallable(
                        FeedItemLoader(
                            provider,
                            article
                        )
                    )
                        .subscribeOn(Schedulers.io())
                        .fireAndForget()
                }
                refreshArticle(article)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { refreshArticle(article) },
                    {
                        refreshArticle(article)
                        context?.let { ctx ->
                            Toast.makeText(
                                ctx,
                                R.string.error_network_error,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    })
        } else {
            AppContainer.instance.cacheManager.showSignIn(dialogRouter, false, false, null)
        }
    }

    override fun onArticleShown(article: Article) {}
    override fun onArticleDetails(article: Article) {
        pageController.openArticleDetails(activityAsMain?.currentScreen(), article)
    }

    override fun onSectionHeaderClick(type: SectionContent.Type, view: View) {}
    override fun onLoadMore() {}
    override fun onToggle(enabled: Boolean) {}
    override fun onRefresh() {}
    override fun onCommentClick(article: Article, comment: Comment?) {}
    override fun onArticleAction(article: Article, text: String?) {}

    override fun onPageSetClick(pageSet: PageSet, anchor: View) {}

    override fun onAction(type: SectionContent.Type, view: View, text: String?, date: Date?) {
        when (type) {
            SectionContent.Type.DOWNLOADED -> {
                // The flag is set before navigating, so returning to this screen rebuilds the
                // list; if the router is null nothing opens, but the flag stays set.
                needsReload = true
                with(AppContainer.instance.cacheManager) {
                    val router = routerFragment
                    val fragment = fragmentFactory.createFragment(Bundle(0))
                    router?.openFragment(fragment, routeFor(fragment))
                }
            }
            else -> {
                /* NOP */
            }
        }
    }

    override fun onArticleClick(article: Article) {
        // The fragment's provider is passed along with the article.
        pageController.openArticle(dialogRouter, article = article, provider = provider)
    }

    override fun onSectionClick(section: HomeFeedSection) {}

    override fun onMoreClick() {
        // The more action opens a dialog through the dialog router.
        pageController.openDialog(dialogRouter)
    }

    override fun onArticleLongClick(article: Article) {}


    /**
     * Prepends fixed rows to the feed items in init, in this order: the DOWNLOADED header, an
     * optional TOP banner, the downloaded section, an optional INLINE ad and the BOOKMARKS header;
     * rows from the provider follow.
     */
    class DownloadedAdapter(
        private val largeScreen: Boolean,
        provider: BaseFeed,
        context: Context,
        articleListener: ArticleActionListener,
        private val downloadedViewModel: VmModel,
    ) :
        FeedAdapter(
            provider,
            ArticlesFactory.create(largeScreen),
            articleListener,
            null,
            ImageLoader(context, 0, 0),
            ArticleViewType.Bookmarks,
            false,
            null,
            null,
            VmModelItem()
        ) {
        val firstBookmarkPosition: Int
        val bookmarksHeaderPosition: Int

        /**
         * No load-more row is offered for this list.
         */
        override fun hasLoadMore(): Boolean {
            return false
        }

        init {
            val showAds = !AppContainer.instance.appConfiguration.purchase.enableNotes
            // When ads are off the count is 0; otherwise countAds counts the TOP and INLINE slots
            // for downloaded issues.
            val adCount = if (!showAds) 0 else AppContainer.instance.downloadManagerProvider.countAds(
                Pair(
                    IssueItem.DOWNLOADED,
                    AdPosition.TOP
                ), Pair(
                    IssueItem.DOWNLOADED,
                    AdPosition.INLINE
                )
            )
            // With no ads the bookmarks header is at 2 and the first bookmark at 3; with both ads
            // those positions are 4 and 5. The positions hold only while countAds equals the
            // number of ads that getAd adds below.
            firstBookmarkPosition = adCount + 3
            bookmarksHeaderPosition = adCount + 2

            items.add(FeedItem(SectionContent(SectionContent.Type.DOWNLOADED)))
            if (showAds) {
                (AppContainer.instance.downloadManagerProvider
                    .getAd(IssueItem.DOWNLOADED, AdPosition.TOP) as Advertisement.Banner?)?.let {
                    items.add(FeedItem(ArticleBlock(it)))
                }
            }
            items.add(FeedItem(DownloadedSection(downloadedViewModel)))

            if (showAds) {
                (AppContainer.instance.downloadManagerProvider
                    .getAd(IssueItem.DOWNLOADED, AdPosition.INLINE) as Advertisement.Inline?)?.let {
                    items.add(FeedItem(ArticleBlock(it)))
                }
            }
            items.add(FeedItem(SectionContent(SectionContent.Type.BOOKMARKS)))

            // The threshold is set before refresh() runs, so the first load uses it.
            prefetchThreshold = -1
            refresh()
        }


        /**
         * After the base binding, the two header rows are re-evaluated, so a freshly bound header
         * reflects the current state.
         */
        override fun onBindViewHolder(holder: BaseArticleViewHolder<*>, position: Int) {
            super.onBindViewHolder(holder, position)
            if (position == 0) {
                updateDownloadedHeader(holder)
            }
            if (position == bookmarksHeaderPosition) {
                updateBookmarksHeader(holder)
            }
        }

        /**
         * On large screens every item gets span 1; other screens keep the base class's spans.
         */
        override fun setSpans(result: List<FeedItem>): List<FeedItem> {
            return if (largeScreen) {
                val iterator = result.iterator()
                while (iterator.hasNext()) {
                    iterator.next().setSpan(1)
                }
                result
            } else {
                super.setSpans(result)
            }
        }

        /**
         * Only on smaller screens: the action shows when the row right after the bookmarks header
         * is a card. With the header at 2 and only 3 items, there is no next row and the action is
         * hidden.
         */
        fun updateBookmarksHeader(holder: BaseArticleViewHolder<*>) {
            val content = items[bookmarksHeaderPosition].content
            if (content is SectionContent) {
                if (!largeScreen && content.type == SectionContent.Type.BOOKMARKS && holder is BookmarkHeaderHolder) {
                    var hasBookmarks = false
                    if (bookmarksHeaderPosition + 1 < items.size) {
                        hasBookmarks = items[bookmarksHeaderPosition + 1].content is CardContent
                    }
                    holder.setActionVisible(hasBookmarks)
                }
            }
        }

        /**
         * The action shows and is enabled only when both values exist and there are more
         * downloaded items than the visible count; for example, 5 items with a count of 3 shows
         * it, and 3 with 3 hides it.
         */
        fun updateDownloadedHeader(holder: BaseArticleViewHolder<*>) {
            val content = items[0].content
            if (content is SectionContent) {
                if (content.type == SectionContent.Type.DOWNLOADED && holder is BookmarkHeaderHolder) {
                    var showMore = false
                    val downloaded = downloadedViewModel.downloadedItems.value
                    if (downloaded != null && downloadedViewModel.maxVisibleCount.value != null) {
                        showMore = downloaded.size > (downloadedViewModel.maxVisibleCount.value ?: 2)
                    }
                    holder.actionButton.visibility = if (!showMore) View.GONE else View.VISIBLE
                    holder.actionButton.isEnabled = showMore
                }
            }
        }
    }

    /**
     * Tracks the total vertical scroll and moves the toolbar, sticky header and banner on each
     * scroll event.
     */
    class ToolbarScrollListener(
        private val toolbar: Toolbar,
        private val sticky: View,
        private val banner: View
    ) :
        RecyclerView.OnScrollListener() {
        private var scrolledY = 0
        /**
         * 16 scaled by density; for example, at density 2.0 the threshold is 32 px.
         */
        private val threshold = (16 * ScreenUtils.density).toInt()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledY += dy
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // getChildAt(2) is the third attached child view, not adapter position 2; when it is
            // missing, the check below counts it as having left the top.
            val thirdView = layoutManager.getChildAt(2)
            // the sticky header is shown once the bookmarks header has left the top
            var isToolBarFixed: Boolean =
                (firstVisibleItemPosition >= 2) && (thirdView?.let { it.top > 0 } != true)

            // INVISIBLE keeps the sticky container's layout space, so showing it does not shift
            // other views.
            sticky.visibility = if (isToolBarFixed) View.VISIBLE else View.INVISIBLE

            if (isToolBarFixed) {
                banner.setMargins(top = banner.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                banner.setMargins(top = 0)
            }
            if (!isToolBarFixed) {
                val h = toolbar.height.toFloat()
                if (dy > 0) {
                    // Scrolling down moves the toolbar up by dy pixels each event.
                    toolbar.translationY -= dy
                } else {
                    // Scrolling up first limits the offset to one toolbar height, then moves it
                    // back by dy, never past 0; for example, h 56, offset -80 and dy -10 gives
                    // -56, then -46.
                    if (abs(toolbar.translationY) > h) {
                        toolbar.translationY = -h
                    }
                    if (toolbar.translationY < 0) toolbar.translationY =
                        min(toolbar.translationY - dy, 0.0f)

                    // The toolbar background only changes on upward or zero scrolls, depending on
                    // whether the total scroll is below the threshold.
                    toolbar.setBackgroundResource(if (scrolledY < threshold) R.color.colorSecondary else R.color.colorSecondaryVariant)
                }
            }
        }
    }
}
