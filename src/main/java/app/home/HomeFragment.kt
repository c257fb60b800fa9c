/*
 * Hosts the home screen: a grid RecyclerView fed by a HubFeedAdapter, a toolbar whose logo, title,
 * edit, menu, search and account controls depend on the app configuration, optional banner ads and
 * an optional KyM web view. onAttach injects dependencies from the hub component and subscribes to
 * connectivity, selection and article-update streams. onViewCreated builds the adapter only once,
 * wires the grid and toolbar, then observeViewModel reacts to hub data, hub state events and
 * channel counts by reloading or rebinding rows. Clicks from rows and menus are turned into
 * pageController navigation, and every Rx subscription goes into disposables, which onDestroy
 * clears.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import actions.MenuClickListener
import actions.RetryClickListener
import ads.AdPosition
import ads.AdScreen
import advertising.Advertisement
import articlelist.ArticleListener
import articles.ArticleAccess
import comments.Comment
import pages.PageSet
import bus.EventBus
import callbacks.ActionCallback
import clicks.SearchClickListener
import app.ui2.NetworkUtils
import home.DaggerHomeComponent as HubComponentImpl
import home.HomeComponentHolder as HubComponentProvider
import config.AppConfiguration.FeedType
import config.AppConfiguration.MenuMode
import app.di.AppContainer
import events.ArticleUpdatedEvent
import feedmodel.HeaderMenu.MenuType
import feeds.DefaultFeedSource
import feeds.FeedAdapterSource
import feed.BaseFeed as FeedSource
import app.articles.ArticleMenuViewHolder
import hub.HubState
import hub.HubStatusMapper
import hub.HubToggleMapper
import app.hub.feed.HubFeedAdapter
import images.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import imaging.ImageLoaderImpl
import kym.KymPage
import layouts.SpanSizeLookups
import lists.ListUtils
import menus.StickyMenuModel
import article.media.Article
import navigation.AppComponentProvider
import popups.HubMenuPopup
import scrolling.StickyToolbarScrollListener
import toolbars.NavigationClickListener
import app.home.holder.PublicationsHomeHolder as HubViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * Implements ArticleListener so the adapter can report article and menu clicks back to this
 * fragment; several callbacks are intentionally no-ops.
 */
class HomeFragment : BaseHomeFragment(), ArticleListener {

    var adapter: HubFeedAdapter? = null
    var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Chosen once by the property initializer when the instance is constructed, so a later change
     * of isNoFeedRequested does not swap the source; only setService in observeViewModel updates
     * it afterwards.
     */
    val feed: FeedSource = if (isNoFeedRequested) {
        FeedAdapterSource(AppContainer.getInstance().getServiceManager().getCurrentService())
    } else {
        DefaultFeedSource.create()
    }

    override fun observeViewModel() {
        // The choose-publications control is shown only when the mapped data is exactly true; null
        // data or false hides it.
        Transformations.map(viewModel.hubData, HubToggleMapper(viewModel))
                .observe(viewLifecycleOwner, Observer { setChoosePublicationsVisible(it?.data == true) })

        Transformations.map(viewModel.hubData, HubStatusMapper(viewModel))
                .observe(viewLifecycleOwner, HubStateObserver(this))

        // Each event is read through getContentIfNotHandled; a null result matches no branch and
        // is ignored.
        viewModel.hubStateEvent.observe(viewLifecycleOwner, Observer {
            when (it?.getContentIfNotHandled()) {
                is HubState.Loading -> showLoading(true)
                is HubState.Ready -> {
                    // The feed is pointed at the current service before the adapter's source is
                    // reset and reloaded, so the reload reads from that service; with no current
                    // service nothing is reloaded.
                    val service = AppContainer.getInstance().getServiceManager().getCurrentService()
                    if (service != null) {
                        feed.setService(service)
                        adapter?.run {
                            feedSource?.reset()
                            reload(false)
                        }
                    }
                }
                is HubState.Error -> AppContainer.get().dialogs().showServiceError(dialogRouter)
            }
        })

        // Keeps the adapter's single-channel flag in step with the channel count, e.g. a count of
        // 1 gives true and 3 gives false, and pushes it into the sticky menu row.
        viewModel.channelCount.observe(viewLifecycleOwner, Observer { count ->
            val hubAdapter = adapter ?: return@Observer
            hubAdapter.singleChannel = count!! <= 1
            // the sticky menu sits at position 2 of the feed
            if (hubAdapter.itemCount > 2) {
                val menuItem = hubAdapter.itemAt(2)
                val menu = menuItem.model as? StickyMenuModel
                menu?.let {
                    it.singleChannel = hubAdapter.singleChannel
                    hubAdapter.notifyItemChanged(2)
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        // inject the dependencies provided by the hub component
        (HubComponentProvider.get() as HubComponentImpl?)?.let {
            // These fields are assigned before super.onAttach runs; if the holder yields null the
            // block is skipped and the fields keep their previous values.
            advertisementViewBuilder = Objects.requireNonNull(it.coreComponent.advertisementViewBuilder(),
                    "Cannot return null from a non-@Nullable component method")
            viewModelProvider = it.viewModelFactoryProvider.get()
            appConfiguration = Objects.requireNonNull(it.coreComponent.appConfiguration(),
                    "Cannot return null from a non-@Nullable component method")
            adsRepository = Objects.requireNonNull(it.coreComponent.adsRepository(),
                    "Cannot return null from a non-@Nullable component method")
        }
        super.onAttach(context)
        navController.select(this, AppComponentProvider.Tab.HOME)
        val appConfiguration = appConfiguration
        // Feed-opened analytics is sent only for the publications RSS feed type.
        if (appConfiguration.home.feedType == FeedType.PublicationsRSSFeed) {
            val appContainer = AppContainer.get()
            appContainer.analytics.trackFeedOpened()
        }
        // Any connectivity change rebinds every row of the adapter, if one exists yet.
        disposables.add(NetworkUtils.observeConnection { adapter?.notifyDataSetChanged() })

        // When an adapter already exists at attach time its selection subscription is added here;
        // otherwise onViewCreated adds it right after creating the adapter.
        adapter?.let { refreshOnSelection(it) }

        // Update events are moved to the main thread before refreshArticle touches the adapter and
        // RecyclerView.
        disposables.add(EventBus.listen(ArticleUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshArticle(it.article) })
    }

    /**
     * Disposables are cleared after the base class is destroyed, and the view references are
     * dropped while the adapter itself is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        recyclerView = null
        loadingStatusView = null
        contentContainer = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /** Refreshes the row of the adapter's active position whenever its selection changes. */
    private fun refreshOnSelection(hubAdapter: HubFeedAdapter) {
        // Each selection event rebinds only the row at activePosition; if there is no RecyclerView
        // or that row is not currently laid out, the event is ignored and the row is bound
        // normally when it scrolls in.
        disposables.add(hubAdapter.selectionEvents
                .subscribe({
                    val recyclerView = recyclerView
                    if (recyclerView != null) {
                        val imagePosition = hubAdapter.activePosition
                        val holder = recyclerView.findViewHolderForAdapterPosition(imagePosition)
                        if (holder != null) {
                            // The holder found at the active position is expected to be a
                            // HubViewHolder.
                            adapter?.refreshHolder(hubAdapter.activePosition, holder as HubViewHolder)
                        }
                    }
                }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Title font bounds are read from dimension resources in pixels and stored for later title
        // sizing.
        minTitleTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        maxTitleTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        // initialized holds whether the device is a tablet; it is passed on to the adapter and to
        // the span size lookup.
        initialized = ScreenUtils.isTablet()
        initHome()
        contentContainer = view.findViewById(R.id.home_open_onboarding_container)

        loadingStatusView = view.findViewById(R.id.home_loading_status_view)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout?.setOnRefreshListener(RefreshListener(this))
        val context = requireNotNull(recyclerView?.context)
        // The adapter is only built while null, so a recreated view reuses the existing adapter
        // and its loaded data instead of starting over.
        if (adapter == null) {
            val isNoFeed = isNoFeedRequested
            adapter = HubFeedAdapter(initialized,
                    feed,
                    if (!appConfiguration.home.useAlternativeLoader) {
                        ImageLoader(context, 0, 0)
                    } else {
                        ImageLoaderImpl(context)
                    },
                    this,
                    !isNoFeed && appConfiguration.home.feedType != FeedType.None,
                    ActionCallback(this, 1)).apply {
                hubClickListener = HubClickListener(this@HomeFragment)
            }
            adapter?.let { refreshOnSelection(it) }
        }
        val outValue = TypedValue()
        // With resolveRefs true the integer resource lands in outValue.data and becomes the grid's
        // span count, e.g. 2 gives two columns.
        context.resources.getValue(R.integer.rss_column_count, outValue, true)
        // ListUtils.configure is applied only when the adapter reports a menu.
        if (adapter?.hasMenu == true) {
            recyclerView?.apply { ListUtils.configure(recyclerView!!) }
        }

        recyclerView?.apply {
            val layoutManager = GridLayoutManager(context, outValue.data).apply {
                // The span lookup needs the tablet flag, the adapter and the same column count so
                // that each item's width matches the grid.
                spanSizeLookup = SpanSizeLookups.create(initialized, requireNotNull(this@HomeFragment.adapter), outValue.data)
            }
            this.layoutManager = layoutManager
            this.adapter = this@HomeFragment.adapter
        }

        val appConfiguration = appConfiguration
        val stickyMenu = view.findViewById<View>(R.id.sticky_header)!!

        // The sticky header is bound as an RSS menu and collapsed when there is at most one
        // channel (an unset count counts as 0) or the menu mode is not Sticky, e.g. 3 channels
        // with Sticky stays expanded, 3 channels with Fixed collapses.
        ArticleMenuViewHolder(stickyMenu).apply {
            bind(MenuType.RSS, this@HomeFragment)
            showProgress(false)
            setCollapsed((viewModel.channelCount.value ?: 0) <= 1 || appConfiguration.home.menuMode != MenuMode.Sticky)
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)!!
        val isChooserEnabled = viewModel.isChooserEnabled()
        val isTooltipShown = AppContainer.get().preferences().isTooltipShown()
        val title = appBarLayout.findViewById<TextView>(R.id.toolbar_title)!!
        val logo = appBarLayout.findViewById<ImageView>(R.id.toolbar_logo)!!
        if (appConfiguration.home.tintToolbarLogo) {
            logo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }

        // In no-feed mode the logo is replaced by the other-issues title; otherwise only the logo
        // shows.
        if (isNoFeedRequested) {
            logo.visibility = View.GONE
            title.setText(R.string.other_issues)
            title.visibility = View.VISIBLE
        } else {
            logo.visibility = View.VISIBLE
            title.visibility = View.GONE
        }

        val editButton = toolbar.findViewById<TextView>(R.id.edit_button)!!
        // The edit button appears only when the chooser is disabled and the tooltip has already
        // been shown.
        editButton.visibility = if (!isChooserEnabled && isTooltipShown) View.VISIBLE else View.GONE
        editButton.setOnClickListener(SwitchingClickListener(this, 0))
        val originalOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        // The listener receives the masthead offset dimension in pixels along with every app bar
        // offset change.
        appBarLayout.addOnOffsetChangedListener(ToolbarTitleOffsetListener(this, originalOffset))
        // Only no-feed mode gets a back arrow with its own navigation handler.
        if (isNoFeedRequested) {
            val my_toolbar_back_icon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.navigationIcon = my_toolbar_back_icon
            toolbar.setNavigationOnClickListener(NavigationClickListener(this, 1))
        }

        // Menu behaviour is wired only when the adapter has a menu: Sticky adds a scroll listener
        // over the toolbar and sticky container, Fixed reveals the toolbar menu icon, and any
        // other mode adds nothing.
        if (adapter?.hasMenu == true) {
            when (appConfiguration.home.menuMode) {
                MenuMode.Sticky -> {
                    val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)!!
                    recyclerView?.addOnScrollListener(StickyToolbarScrollListener(toolbar, stickyContainer))
                }
                MenuMode.Fixed -> {
                    val menuIcon = view.findViewById<ImageView>(R.id.toolbar_menu)!!
                    menuIcon.run {
                        visibility = View.VISIBLE
                        setOnClickListener(MenuClickListener(this@HomeFragment, 1))
                    }
                }
                else -> {
                }
            }
        }

        loadingStatusView?.button?.setOnClickListener(RetryClickListener(this, 1))

        with(view.findViewById<View>(R.id.icon_search)!!) {
            // Visibility follows searchEnabled, but the click listener is attached in both cases.
            visibility = if (appConfiguration.home.searchEnabled) View.VISIBLE else View.GONE
            setOnClickListener(SearchClickListener(this@HomeFragment, 1))
        }
        // The main menu's account entry: the profile, or the sign-in screen without a signed-in user.
        view.findViewById<View>(R.id.toolbar_account)!!.setOnClickListener(
            app.factories.ProviderClickListener(menu.MainMenuController(pageController), dialogRouter, 1))

        with(appConfiguration) {
            // With KyM enabled the home page content is loaded into the web view, the collapsing
            // toolbar is shown, the expanded-toolbar margin is hidden and any onboarding web view
            // is removed from the app bar.
            if (kym.enabled) {
                val appBarLayoutKym = requireView().findViewById<AppBarLayout>(R.id.appbar)!!
                val kymWebView = requireView().findViewById<KyMWebViewerLayout>(R.id.webView)!!
                kymWebView.loadPageContent(KymPage.HOME)
                with(appBarLayoutKym) {
                    findViewById<View>(R.id.collapsing_toolbar_layout)!!.visibility = View.VISIBLE
                    findViewById<View>(R.id.v_expanded_toolbar_margin)!!.visibility = View.GONE
                    val kymOnboardingView = findViewById<View>(R.id.my_library_webView)
                    if (kymOnboardingView != null) {
                        removeView(kymOnboardingView)
                    }
                }
            }
        }

        // Banner ads are only placed when KyM is disabled, and each one only when the repository
        // returns a banner for that position.
        if (!appConfiguration.kym.enabled) {
            val adBottom = adsRepository.getAd(AdScreen.HOME, AdPosition.BOTTOM) as Advertisement.Banner?

            adBottom?.apply {
                val adContainer = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)!!
                advertisementViewBuilder.createAdView(requireActivity(), this, RecyclerBottomPaddingLambda(view)).also {
                    adContainer.addView(it)
                }
            }

            val adTop = adsRepository.getAd(AdScreen.HOME, AdPosition.TOPFIXED) as Advertisement.Banner?

            adTop?.apply {
                val adContainer = view.findViewById<FrameLayout>(R.id.banner_holder)!!
                if (ScreenUtils.isTablet()) {
                    // Tablets get a top padding of 16 dp converted to pixels, e.g. density 2.0
                    // gives 32 px.
                    adContainer.setPadding(0, (16 * ScreenUtils.density).toInt(), 0, 0)
                }
                // The top and bottom banners receive different padding lambdas built from the same
                // root view.
                advertisementViewBuilder.createAdView(requireActivity(), this, RecyclerTopPaddingLambda(view)).also {
                    adContainer.addView(it)
                }
            }
        }
    }

    override fun onNavigateUp() {
        // back to the top of the list, depending on how far it is scrolled
        recyclerView?.apply {
            // A list scrolled more than five screen heights jumps straight to the top, a shorter
            // one animates, e.g. with a height of 1000 px an offset of 6000 jumps and 3000 scrolls
            // smoothly.
            if (computeVerticalScrollOffset() > (height * 5))
                scrollToPosition(0)
            else
                smoothScrollToPosition(0)
        }
    }

    override fun onSectionSelected(article: Article) = Unit

    /**
     * Articles load only when there is an active service and ArticleAccess allows it; otherwise
     * the authorization screen opens instead.
     */
    override fun openArticle(article: Article, view: View?) {
        val service = AppContainer.get().serviceManager().activeService()

        if (service != null && ArticleAccess.isAvailable((service))) {
            // The row is refreshed by the load callback and, on failure, again before a
            // network-error toast; success is handled on the main thread by OpenArticleRunnable.
            disposables.add(ArticleAccess.load(service, article) { refreshArticle(article) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OpenArticleRunnable(this, article),
                            {
                                refreshArticle(article)
                                Toast.makeText(requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
                            }))
        } else {
            pageController.openAuthorization(dialogRouter, false, false, null)
        }
    }

    override fun onArticleClick(article: Article, comment: Comment?) {

    }

    override fun onArticleCheck(checked: Boolean) {

    }

    override fun onArticleAction(article: Article) {
        // Article details get the fragment's feed so the detail screen works from the same source
        // as the list.
        pageController.openArticleDetails(getMainRouter(), article = article, feed = feed)
    }

    override fun onArticleBack() {
        pageController.goBack(dialogRouter)
    }

    override fun onArticleRefresh() = Unit

    override fun onArticleTag(article: Article, tag: String?) = Unit

    override fun onArticleLongClick(article: Article) = Unit

    override fun onArticleSection(article: Article) = Unit

    override fun onPageSet(pageSet: PageSet, anchor: View) = Unit

    override fun onNewspaperInfo(newspaperInfo: NewspaperInfo) = Unit

    override fun onHomeFeedSection(section: HomeFeedSection) = Unit

    override fun onRefreshRequested() = Unit

    fun refreshArticle(article: Article?) {
        adapter?.run {
            article?.let {
                val position = positionOf(it)
                // Only positions from 1 to itemCount - 1 are refreshed, e.g. with 10 items
                // positions 1 to 9; position 0 and any out-of-range result are skipped.
                if (position in 1 until itemCount) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                    // A visible HubViewHolder is rebound in place; any other or missing holder is
                    // handled by notifyItemChanged.
                    if (holder is HubViewHolder) {
                        onBindViewHolder(holder, position)
                    } else {
                        notifyItemChanged(position)
                    }
                }
            } ?: let {
                // no article given: refresh every article item
                if (itemCount > firstArticlePosition) {
                    // The changed range starts at firstArticlePosition, e.g. with
                    // firstArticlePosition 3 and itemCount 10, seven rows at positions 3 to 9 are
                    // notified.
                    notifyItemRangeChanged(firstArticlePosition, itemCount - firstArticlePosition)
                }
            }
        }
    }

    fun showSortMenu(anchor: View) {
        val context = anchor.context
        // The popup is shown first and then bound, and binding only happens when the view model
        // has a menu state.
        val menu = HubMenuPopup(context, routerFragment, null)
        menu.showAsDropDown(anchor)
        viewModel.menuState?.run { menu.bind(this) }
    }

    override fun onMenuClick(menuItem: MenuType, item: View) {
        // Newspaper menus open the sort popup, RSS menus open channels or collections, and any
        // other type is ignored.
        when (menuItem) {
            MenuType.NEWSPAPER -> showSortMenu(item)
            MenuType.RSS -> openChannelsOrCollections()
            else -> Unit
        }
    }

    override fun onItemClick(menuType: MenuType, view: View, issueId: String?, date: Date?) {
        when (menuType) {
            MenuType.NEWSPAPER -> {
                when {
                    // An issue id takes precedence. Without one, this branch needs the current service to be
                    // non-null, or the click does nothing.
                    issueId != null -> pageController.openIssue(dialogRouter, issueId, date)
                    AppContainer.getInstance().getServiceManager().getCurrentService() != null -> {
                        // Missing hub data counts as an empty list, and an empty list returns
                        // early, so no screen opens and no analytics is sent.
                        val hubItems = viewModel.hubData.value?.data?.items ?: emptyList<HubItem>()
                        if (hubItems.isEmpty()) {
                            return
                        }

                        // With the chooser enabled, emptyFeed decides the target: true opens
                        // publications in no-feed mode, false opens other issues for the first hub
                        // item, and null opens nothing while analytics is still tracked.
                        if (viewModel.isChooserEnabled()) {
                            val emptyFeed = viewModel.emptyFeed.value
                            emptyFeed?.let {
                                if (it) {
                                    val args = Bundle().apply { putBoolean("no_feed", true) }
                                    pageController.openPublications(dialogRouter, args)
                                } else {
                                    // The first hub item is expected to be a Newspaper; its issue
                                    // date is formatted as eight digits, year then month then day,
                                    // in Locale.US so the text does not vary by device locale.
                                    val newspaper = (hubItems.first() as HubItem.Newspaper).newspaper
                                    pageController.showOtherIssues(
                                            dialogRouter,
                                            newspaper.cid,
                                            null,
                                            newspaper.issueDate?.let { issueDate ->
                                                SimpleDateFormat("yyyyMMdd",
                                                        Locale.US).format(issueDate)
                                            },
                                            false,
                                            -1,
                                            resources.getString(R.string.other_issues),
                                            false,
                                            false,
                                            false)
                                }
                            }
                        } else {
                            // With the chooser disabled, publications always open in no-feed mode.
                            val args = Bundle().apply { putBoolean("no_feed", true) }
                            pageController.openPublications(dialogRouter, args)
                        }

                        // Hub-opened analytics is sent after either branch, provided the fragment
                        // is still attached to an activity.
                        activity?.let {
                            val appContainer = AppContainer.get()
                            appContainer.analytics.trackHubOpened(it)
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    fun openChannelsOrCollections() {
        // RSS feeds open the channel picker with the selected channel ids under CHANNEL_CIDS when
        // there are any; other feed types open collections with an empty bundle.
        if (viewModel.feedType() == FeedType.PublicationsRSSFeed) {
            val bundle = Bundle().apply {
                viewModel.selectedChannels.value?.data?.let {
                    putStringArrayList("CHANNEL_CIDS", ArrayList(it))
                }
            }

            // The result listener is registered on dialogRouter before the screen opens, so the
            // result can be delivered; with a null dialogRouter no listener is registered.
            dialogRouter?.setFragmentResultListener("channels", ChannelsResultListener(this))
            pageController.openChannels(dialogRouter, bundle)
        } else {
            dialogRouter?.setFragmentResultListener("collections", CollectionsResultListener(this))
            pageController.openCollections(dialogRouter, Bundle())
        }
    }

    companion object
}
