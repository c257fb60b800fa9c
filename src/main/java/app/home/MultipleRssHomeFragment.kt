/*
 * Hosts the multiple-RSS home screen: a view pager of feed page sets with tabs, a toolbar, a
 * search icon, pull-to-refresh and optional top and bottom banners. onAttach pulls dependencies
 * from the app component and creates the pager adapter, onViewCreated wires views to the view
 * model, and observeViewModel feeds loaded page sets into the adapter. The view model's
 * selectedCollection is the shared state: page swipes write it, and reloads and search read it.
 * Swipe refresh stays disabled from a pull until a successful collections load turns it back on.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.di.AppContainer
import app.download2.BannerAd
import app.download2.BannerPosition
import app.download2.DownloadSection
import app.hub.HubEvent
import app.hub.feed.FeedPagerAdapter
import app.ui2.CatalogViewModel
import app.ui2.isSuccess
import article.media.Article
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import config.AppConfiguration
import extensions.onPageSelected
import feed.ItemType
import app.di2.AppInitializer
import listeners.ArticleListener
import app.articles.ArticleMenuViewHolder
import navigation.AppComponentProvider.Tab
import pages.Comment
import pages.PageSet
import java.util.Date

/**
 * Also acts as the ArticleListener passed to the sticky header's menu holder, though it handles
 * none of those callbacks itself.
 */
class MultipleRssHomeFragment : BaseHomeFragment(), ArticleListener {
    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.viewcontroller_multiple_rss_home, container, false)
    }

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    lateinit var pagerAdapter: FeedPagerAdapter

    override fun onAttach(context: Context) {
        // When getComponent returns null the apply block is skipped, and these fields keep
        // whatever values they already hold.
        AppInitializer.getComponent()?.apply {
            advertisementViewBuilder = advertisementViewBuilder()
            viewModelProvider = mainScreenViewModelFactory()
            appConfiguration = getAppConfiguration()
            downloadManager = getDownloadManager()
        }

        super.onAttach(context)

        navController.selectTab(this, Tab.HOME)

        // The session cache is refreshed only for the PublicationsRSSFeed feed type; other feed
        // types skip it.
        if (AppContainer.getInstance().appConfiguration.home.feedType == AppConfiguration.FeedType.PublicationsRSSFeed) {
            AppContainer.getInstance().sessionCache.refresh()
        }
        // The subscription lives in disposables, which onDestroy clears, so it lasts from attach
        // until the fragment is destroyed.
        disposables.add(CatalogViewModel.updates().subscribe {
            pagerAdapter.notifyDataSetChanged()
        })

        pagerAdapter = FeedPagerAdapter(childFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()

        loadingStatusView = null
        contentContainer = null

        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        minTitleTextSize = requireActivity()
            .resources.getDimension(R.dimen.publications_title_small_font)
        maxTitleTextSize = requireActivity()
            .resources.getDimension(R.dimen.publications_title_large_font)

        initialized = ScreenUtils.isLargeScreen()

        setupViewModel()

        contentContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)
        ArticleMenuViewHolder(view.findViewById(R.id.sticky_header)).run {
            bind(ItemType.RSS, this@MultipleRssHomeFragment)
            setExpanded(false)
            // Passes true when there is at most one collection (a null count counts as 0) or the
            // section style is not Sticky. For example, a count of 3 with Sticky style gives
            // false.
            updateMenuIcon((mViewModel.collectionCount.value ?: 0) <= 1
                    || appConfiguration.home.sectionStyle != AppConfiguration.SectionStyle.Sticky)
        }

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            val appBar = view.findViewById<View>(R.id.appbar) as AppBarLayout
            val titleView = appBar.findViewById<TextView>(R.id.toolbar_title)
            val logoView = appBar.findViewById<ImageView>(R.id.toolbar_logo)

            if (appConfiguration.home.tintLogo) {
                logoView.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
                )
            }

            // When no feed was requested, the logo is swapped for an "other issues" title, and a
            // back arrow is added below.
            if (isNoFeedRequested) {
                logoView.visibility = View.GONE
                titleView.setText(R.string.other_issues)
                titleView.visibility = View.VISIBLE
            } else {
                logoView.visibility = View.VISIBLE
                titleView.visibility = View.GONE
            }

            appBar.addOnOffsetChangedListener(
                AppBarOffsetListener(
                    this@MultipleRssHomeFragment,
                    this@MultipleRssHomeFragment.resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
                )
            )

            if (isNoFeedRequested) {
                setNavigationIcon(this@MultipleRssHomeFragment.resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp))
                setNavigationOnClickListener {
                    activity?.onBackPressed()
                }
            }

            loadingStatusView?.button?.setOnClickListener {
                mViewModel.reload()
            }
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)

        view.findViewById<View>(R.id.icon_search).apply {
            visibility = if(appConfiguration.home.searchEnabled) View.VISIBLE else View.GONE

            setOnClickListener {
                // Finds the first section group holding an item for the selected collection that
                // has pages. It then takes that group's last item with the same id and searches
                // its pages. If no group matches, the click does nothing.
                mViewModel.sectionGroups.value?.find {
                    it.items.any {
                        it.pageSet.id == mViewModel.selectedCollection?.id && it.pageSet.hasPages()
                    }
                }?.let { secondaryCollection ->
                    val pages = secondaryCollection.items.findLast {
                        it.pageSet.id == mViewModel.selectedCollection?.id
                    }!!.pageSet.pageSet
                    pages
                }?.let { pages ->
                        showSearchTabs(
                            isAllIssues = appConfiguration.home.feedType == AppConfiguration.FeedType.TopicsRSSFeed,
                            pages = pages)
                    }
            }
        }

        swipeRefreshLayout?.setOnRefreshListener {
            // Disabled so another pull cannot start a second reload; observeViewModel turns it
            // back on after a successful load.
            swipeRefreshLayout?.isEnabled = false
            mViewModel.reload()
        }

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val pager = view.findViewById<ViewPager>(R.id.pager)
        // The selection follows the page selected (the tab layout hears of it after this
        // listener). It becomes null while page sets are unset.
        pager.onPageSelected {
            mViewModel.selectedCollection =
                pagerAdapter.pageSets?.get(it)
        }
        // The adapter is set before setupWithViewPager so the tabs are built from the adapter's
        // pages.
        pager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(pager)
        // Keeps two pages on each side of the current one alive, so nearby feeds are not rebuilt
        // on every swipe.
        pager.offscreenPageLimit = 2

        if (appConfiguration.home.headerStyle == AppConfiguration.HeaderStyle.MULTIPLE_RSS_ONLY_HAMBURGER) {
            tabLayout.visibility = View.GONE
        }

        val banner = AppContainer.getInstance().pageLoader
            .getBanner(
                DownloadSection.HOME,
                BannerPosition.TOPFIXED
            ) as BannerAd.Loaded?
        banner?.run {
            val bannerHolder = view.findViewById<FrameLayout>(R.id.banner_holder)
            // On large screens the top banner gets 16 dp of top padding, converted to pixels by
            // the density.
            if(ScreenUtils.isLargeScreen()) {
                bannerHolder.setPadding(0, (16 * ScreenUtils.density).toInt(), 0, 0)
            }
            bannerHolder.addView(
                advertisementViewBuilder.createBannerView(requireActivity(), this) { _, height ->
                    pager.setPadding(
                        pager.paddingStart,
                        (height * ScreenUtils.density).toInt(),
                        pager.paddingEnd,
                        pager.paddingBottom
                    )
                }
            )
        }

        val bottomBanner = AppContainer.getInstance().pageLoader
            .getBanner(
                DownloadSection.HOME,
                BannerPosition.BOTTOM
            ) as BannerAd.Loaded?
        bottomBanner?.run {
            val bannerBottomHolder = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            bannerBottomHolder.addView(
                advertisementViewBuilder.createBannerView(requireActivity(), this) { _, height ->
                    pager.setPadding(
                        pager.paddingStart,
                        pager.paddingTop,
                        pager.paddingEnd,
                        (height * ScreenUtils.density).toInt()
                    )
                }
            )
        }
    }

    override fun showPages() {
        pageController.showPages(dialogRouter)
    }

    /**
     * These ArticleListener callbacks have empty bodies, so item, article and section events that
     * reach this fragment cause no action here.
     */
    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
    }

    override fun onCollapsed() {
    }

    override fun onDismissed() {
    }

    override fun onItemClicked(type: ItemType, view: View, topic: String?, date: Date?) {
    }

    override fun onItemLongClicked(type: ItemType, view: View) {
    }

    override fun onArticleOpened(article: Article, comment: Comment?) {
    }

    override fun onArticleTagged(article: Article, note: String?) {
    }

    override fun onArticleShared(article: Article) {
    }

    override fun onArticleClicked(article: Article) {
    }

    override fun onArticleLongClicked(article: Article) {
    }

    override fun onLoadingChanged(v: Boolean) {
    }

    override fun onArticleMenu(mArticle: Article, view: View?) {
    }

    override fun onArticleDownload(article: Article
    ) {
    }

    override fun onSectionClicked(section: HomeFeedSection) {
    }

    override fun onPageSetMenu(pageSet: PageSet, anchor: View) {
    }

    override fun onNavigateUp() {
        // Scrolls the pager back to its first page with animation.
        view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(0, true)
    }

    override fun observeViewModel() {
         // Only successful resources are handled. Other states leave the pager and the
         // swipe-refresh state unchanged.
         mViewModel.collectionsLoader.collections.observe(viewLifecycleOwner) { resource ->
             if (resource.isSuccess()) {
                 swipeRefreshLayout?.isRefreshing = false
                 swipeRefreshLayout?.isEnabled = true

                 // Replacing pageSets and then notifying makes the pager and tabs rebuild from the
                 // new list.
                 pagerAdapter.pageSets = resource.data

                 pagerAdapter.notifyDataSetChanged()

                 view?.findViewById<ViewPager>(R.id.pager)?.let {
                     // Moves back to the page of the previously selected collection by id, so a
                     // reload does not lose the user's place. When pageSets is null, the index
                     // falls back to 0.
                     it.setCurrentItem(pagerAdapter.pageSets?.indexOfFirst { page ->
                         page.id == mViewModel.selectedCollection?.id
                     } ?: 0, true)
                 }
             }
         }

        mViewModel.chooserVisibility().observe(viewLifecycleOwner) {
            // The overlay is shown only when the resource's data is exactly true; a null resource
            // or null data hides it.
            showChooserOverlay(it?.let { it.data } == true)
        }

        // Only events whose content getContentIfNotHandled returns are acted on. Loading opens the
        // publication chooser, Refresh redraws the pager, ShowDialog opens the router dialog, and
        // other events are ignored.
        mViewModel.events.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { content ->
                when (content) {
                    is HubEvent.Loading -> launchPublicationChooser(true)
                    is HubEvent.Refresh -> pagerAdapter.notifyDataSetChanged()
                    is HubEvent.ShowDialog -> AppContainer.getInstance().router.showDialog(dialogRouter)
                    else -> Unit
                }

            }
        }
    }
}
