/*
 * Hosts the publications hub screen by building a PublicationsHubViewModel, feeding it app events,
 * and drawing its sections and states into a RecyclerView with pull-to-refresh. onCreateView pulls
 * the ad builder, view-model factory and permission helper from the app component, and
 * onViewCreated then uses them to create the view model and wire it up. Event-bus streams, catalog
 * loading and session updates are added to the view model's own disposables, while flows and
 * LiveData are bound to viewLifecycleOwner. One-shot launch arguments (trial_path, product_id,
 * reloadCatalog) are read and then removed from args. onDestroyView cancels the pending task,
 * stops the trial tracker and drops its view references.
 */
package app.pager

import adapters.PublicationSectionsAdapter
import advertising.AdvertisementViewBuilder
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import banners.BannerPosition
import banners.BannerScreen
import bus.EventBus
import com.braze.events.ContentCardsUpdatedEvent
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import controllers.BaseController
import controllers.ControllerResultListener
import di.AppComponentImpl
import di.AppServices
import di.ComponentProvider
import events.AccountChangedEvent
import events.AuthorizationChangedEvent
import events.CatalogChangedEvent
import events.DownloadCompletedEvent
import events.FavoritesUpdatedEvent
import events.LocationUpdatedEvent
import events.PurchaseCompletedEvent
import events.ServiceSignedOutEvent
import events.ServicesUpdatedEvent
import events.SubscriptionUpdatedEvent
import interests.InterestsUpdatedEvent
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import navigation.NavigationController
import notifications.NotificationPermissionState
import permissions.PermissionChecker
import permissions.PermissionHelper
import products.ProductMatcher
import progress.ProgressTransformer
import promotions.PromoDialogs
import sections.TourSection
import services.ServiceRequests
import services.TrialAvailabilityRequest
import system.SystemEvents
import tasks.CancellableTask
import threading.HandlerProvider
import trial.TrialInfoZipper
import trial.TrialResultZipper
import trial.TrialServiceLoader
import trial.TrialServiceMapper
import ui.ViewSizeHelper
import viewmodel.AccountChangedHandler
import viewmodel.AccountChangedRefreshHandler
import viewmodel.AuthorizationChangedHandler
import viewmodel.BaseHubViewModel
import viewmodel.CatalogChangedHandler
import viewmodel.CatalogLoadedAction
import viewmodel.CatalogLoader
import viewmodel.ContentCardsLoader
import viewmodel.DownloadCompletedHandler
import viewmodel.FavoritesUpdatedHandler
import viewmodel.GlobalEventHandler
import viewmodel.InterestsUpdatedHandler
import viewmodel.LocationUpdatedHandler
import viewmodel.LocationUpdatedMapper
import viewmodel.PermissionResultRunnable
import publications.hub.PublicationsHubViewModel
import viewmodel.PurchaseCompletedHandler
import viewmodel.PurchaseFilter
import viewmodel.PurchaseMapper
import viewmodel.PurchaseRefreshFilter
import viewmodel.RefreshRequestHandler
import viewmodel.ServiceSignedOutHandler
import viewmodel.ServicesUpdatedFilter
import viewmodel.ServicesUpdatedHandler
import viewmodel.ServicesUpdatedMapper
import viewmodel.SessionStateListener
import viewmodel.SubscriptionUpdatedFilter
import viewmodel.SubscriptionUpdatedHandler
import viewmodel.TrialErrorHandler
import viewmodel.TrialLoadedHandler
import viewmodel.TrialProductErrorHandler
import viewmodel.TrialProductHandler
import web.WebBannerPage
import java.util.Objects

/**
 * Also a ControllerResultListener, so controllers started from this screen report their results
 * here.
 */
class PublicationsHubFragment : BaseHubFragment(), ControllerResultListener {

    companion object

    /**
     * Assigned at the very end of onViewCreated and null before that.
     */
    var hotSpotButton: HotSpotFloatingButton? = null

    /**
     * Assigned in onViewCreated from the swipe container; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * This and the next two fields are cleared in onDestroyView so the fragment keeps no reference
     * to a destroyed view hierarchy.
     */
    var sectionsAdapter: PublicationSectionsAdapter? = null
    var recyclerView: RecyclerView? = null
    var scrollListener: TocClickListener? = null
    /**
     * Assigned in onViewCreated only after every subscription is set up, so title, viewModelBase
     * and onDestroyView fail if they run before that point.
     */
    lateinit var viewModel: PublicationsHubViewModel

    /**
     * Gives the base class the same view-model instance, typed as BaseHubViewModel.
     */
    override val viewModelBase: BaseHubViewModel
        get() = viewModel

    /**
     * This and the other AppServices lookups run once, when the fragment object is constructed,
     * not per view.
     */
    val settings = AppServices.instance().configuration()
    val navigator = AppServices.instance().navigator()
    /**
     * Set in onCreateView and used in onViewCreated to build native banner views.
     */
    lateinit var advertisementViewBuilder: AdvertisementViewBuilder

    val bannerManager = AppServices.instance().bannerManager

    val serviceManager = AppServices.instance().serviceManager()

    /**
     * Set in onCreateView; onViewCreated passes it to ViewModelProvider to create the hub view
     * model.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Cancelled and set to null in onDestroyView.
     */
    var disposable: CancellableTask? = null
    lateinit var permissionHelper: PermissionHelper

    /**
     * Computed once, on first read. It is true only when args holds IS_HOME set to true, so a
     * missing key gives false.
     */
    val isHome by lazy { args.containsKey("IS_HOME") && args.getBoolean("IS_HOME") }
    override val title: String get() = viewModel.header.title

    /**
     * Falls back to the app-wide context when no view exists, for example before onCreateView or
     * after onDestroyView.
     */
    val safeContext: Context
        get() = view?.context ?: AppServices.instance().context

    /**
     * Opens dialogRouter through the navigator with is_long set to true.
     */
    fun showLongDialog() {
        navigator.showDialog(dialogRouter, bundleOf("is_long" to true))
    }

    /**
     * Gives false when arguments is null or the key is absent.
     */
    val fromOnboarding by lazy { arguments?.getBoolean("fromOnboarding", false) ?: false }

    /**
     * Does nothing if there is no toolbar or it holds no SearchView with the id search.
     */
    override fun clearSearch() {
        toolbar?.findViewById<SearchView>(R.id.search)?.clear()
    }

    /**
     * True when fine location is not granted, or when the system reports that a rationale should
     * be shown. With no activity, both comparisons see null and the result is false. Example:
     * permission granted and no rationale needed gives false || false, so false.
     */
    fun needsLocationPermission() =
        activity?.applicationContext?.let {
            PermissionChecker.hasPermission(
                it,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } == false ||
                activity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.ACCESS_FINE_LOCATION) } == true

    override fun onControllerResult(
        controller: BaseController,
        resultCode: Int,
        result: Intent?
    ): Boolean {
        // Only request code 41001 triggers a reload. The method returns false in every case.
        if (controller.requestCode == 41001) {
            viewModel.reload()
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // isHome is first read here, so args must already be present when the fragment attaches.
        if (isHome) {
            navController.setCurrent(
                this,
                NavigationController.Screen.HOME
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws ClassCastException if the component is any other implementation.
        val component = ComponentProvider.Holder.component() as AppComponentImpl
        // requireNonNull fails fast with this message if the component yields null, before the
        // layout is inflated.
        advertisementViewBuilder = Objects.requireNonNull(
            component.dependencies.advertisementViewBuilder(),
            "Cannot return null from a non-@Nullable component method"
        )
        viewModelProvider = component.viewModelFactoryProvider.get()
        permissionHelper = Objects.requireNonNull(
            component.dependencies.permissionHelper(),
            "Cannot return null from a non-@Nullable component method"
        )
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_publications, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.cancel()
        disposable = null
        // Pairs with tracker.start() in onViewCreated, so tracking runs only while a view exists.
        viewModel.trialManager.tracker.stop()
        // Removes the same listener instance stored in onViewCreated before the references are
        // dropped.
        recyclerView?.removeOnLayoutChangeListener(scrollListener)
        recyclerView = null
        scrollListener = null
        sectionsAdapter = null
    }

    /**
     * Ignores requestCode and grantResults. It goes on only if fine location is now granted or no
     * longer needed.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || !needsLocationPermission()) {
            val hubViewModel = viewModel
            // The error flag is cleared right away, and PermissionResultRunnable is posted to run
            // later on that handler instead of inside this callback.
            hubViewModel.errorState.setValue(false)
            val handler = HandlerProvider.getHandler()
            handler.post(PermissionResultRunnable(hubViewModel))
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Created from the fragment's viewModelStore with the injected factory, so the same
        // instance comes back for as long as that store lives.
        val hubViewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(
            PublicationsHubViewModel::class.java
        )
        hubViewModel.isHome = isHome

        // Event bus subscriptions that keep the hub view model up to date
        val servicesUpdated = EventBus.observe(ServicesUpdatedEvent::class.java)
        // The IO scheduler does the mapping work, and each chain switches to the Android main
        // thread before handlers that touch UI state.
        val backgroundScheduler = io.reactivex.schedulers.Schedulers.io()
        // Services updates: each event is mapped through a Single, repeats judged equal by
        // ServicesUpdatedFilter are dropped, and the result is handled on the main thread. Every
        // subscription here is owned by the view model's disposables, not by the view.
        hubViewModel.disposables.add(
            servicesUpdated.flatMapSingle(ServicesUpdatedMapper(hubViewModel)).subscribeOn(backgroundScheduler)
                .distinctUntilChanged(ServicesUpdatedFilter(hubViewModel))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ServicesUpdatedHandler(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(ServiceSignedOutEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ServiceSignedOutHandler(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(SubscriptionUpdatedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .distinctUntilChanged(SubscriptionUpdatedFilter(hubViewModel))
            .subscribe(SubscriptionUpdatedHandler(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(AccountChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AccountChangedHandler(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(AuthorizationChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AuthorizationChangedHandler(hubViewModel))
        )
        // The catalog is loaded and processed on the IO scheduler, and CatalogLoadedAction runs on
        // the main thread when the work completes.
        hubViewModel.disposables.add(
            hubViewModel.catalogRepository.load()
                .flatMapCompletable(CatalogLoader(hubViewModel))
                .subscribeOn(backgroundScheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CatalogLoadedAction(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(FavoritesUpdatedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FavoritesUpdatedHandler(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(DownloadCompletedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(DownloadCompletedHandler(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(CatalogChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CatalogChangedHandler(hubViewModel))
        )
        // Unlike the other streams, location updates are both mapped and handled on the IO
        // scheduler, never switched to the main thread.
        hubViewModel.disposables.add(
            EventBus.observe(LocationUpdatedEvent::class.java).observeOn(backgroundScheduler)
                .map(LocationUpdatedMapper(hubViewModel))
                .subscribe(LocationUpdatedHandler(hubViewModel))
        )
        hubViewModel.disposables.add(
            EventBus.observe(InterestsUpdatedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(InterestsUpdatedHandler(hubViewModel))
        )
        // Purchases pass PurchaseFilter first. switchMap then drops the inner stream of an earlier
        // purchase when a newer one arrives, and repeats judged equal by PurchaseRefreshFilter are
        // skipped.
        hubViewModel.disposables.add(
            EventBus.observe(PurchaseCompletedEvent::class.java).filter(PurchaseFilter)
                .switchMap(PurchaseMapper)
                .distinctUntilChanged(PurchaseRefreshFilter(hubViewModel))
            .subscribeOn(backgroundScheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(PurchaseCompletedHandler(hubViewModel))
        )
        hubViewModel.disposables.add(hubViewModel.sessionManager.subscribe(SessionStateListener(hubViewModel)))
        // A second subscription to AccountChangedEvent, so each account change reaches both
        // AccountChangedHandler and AccountChangedRefreshHandler.
        hubViewModel.disposables.add(
            EventBus.observe(AccountChangedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AccountChangedRefreshHandler(hubViewModel))
        )
        // onTerminateDetach releases the upstream and downstream references when the sequence ends
        // or is disposed.
        hubViewModel.disposables.add(
            hubViewModel.refreshRequests.onTerminateDetach().subscribe(RefreshRequestHandler(hubViewModel))
        )
        // Content cards are set up only when the feature is on and the user is not a guest.
        if (hubViewModel.configuration.features.contentCardsEnabled && !hubViewModel.userProfile.isGuest()) {
            val contentCardsManager = hubViewModel.contentCardsManager
            // The subscriber is removed before it is subscribed again, so repeated view creation
            // does not register the same subscriber twice.
            contentCardsManager.braze.removeSingleSubscription(
                contentCardsManager.subscriber,
                ContentCardsUpdatedEvent::class.java
            )
            contentCardsManager.braze.subscribeToContentCardsUpdates(contentCardsManager.subscriber)
            contentCardsManager.braze.requestContentCardsRefreshFromCache()
            // The loader runs in viewModelScope, so it outlives this view and is cancelled only
            // when the view model is cleared.
            hubViewModel.viewModelScope.launch(block = ContentCardsLoader(hubViewModel, null))
        }
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). The shared
        // requested flag is set after the action is dispatched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && hubViewModel.notificationsPermission.shouldRequest()) {
            hubViewModel.dispatch(PublicationsHubViewModel.Action.RequestNotificationPermission)
            NotificationPermissionState.requested = true
        }
        // Started on each view creation and stopped in onDestroyView.
        hubViewModel.trialManager.tracker.start()
        hubViewModel.disposables.add(SystemEvents.subscribe(GlobalEventHandler(hubViewModel)))
        // Published only here; the code above works on the local hubViewModel.
        viewModel = hubViewModel

        toolbar = view.findViewById(R.id.publications_toolbar)
        filterView = view.findViewById(R.id.filter_view)

        recyclerView = view.findViewById(R.id.publications_sections)
        val bEdit = view.findViewById<TextView>(R.id.b_edit)
        // The edit button is shown only on the home screen when the view model allows editing;
        // every other case hides it with GONE.
        if (isHome) {
            if (viewModel.canEdit) {
                bEdit.setVisibility(View.VISIBLE)
                bEdit.setOnClickListener(EditButtonClickListener(this, 0))
            } else bEdit.setVisibility(View.GONE)
        } else bEdit.setVisibility(View.GONE)

        recyclerView?.apply {
            // A LinearLayoutManager that opts in to predictive item animations.
            layoutManager = object : LinearLayoutManager(context) {
                override fun supportsPredictiveItemAnimations() = true
            }

            val startSectionSpacing =
                context.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            val sectionSpacing =
                context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)

            // clipToPadding is off so items scroll through the padding area instead of being
            // clipped at it.
            clipToPadding = false

            // Observes the toolbar's size and hands the list plus both spacing values to
            // FavoriteClickListener.
            toolbar?.let {
                ViewSizeHelper.observe(
                    it,
                    FavoriteClickListener(
                        this,
                        startSectionSpacing,
                        sectionSpacing
                    )
                )
            }

            // The instance is kept in scrollListener so onDestroyView can remove exactly this
            // listener.
            val listener = TocClickListener(this@PublicationsHubFragment, this)
            scrollListener = listener
            addOnLayoutChangeListener(listener)
            // Removing the item animator turns off change animations in the list.
            itemAnimator = null

        }

        // The container is kept in swipeRefreshLayout, and its progress spinner cycles through the
        // four listed colors.
        view.findViewById<SwipeRefreshLayoutEx>(R.id.publications_swipe_container).apply {
            swipeRefreshLayout = this
            setColorSchemeResources(
                R.color.pressreader_main_green,
                R.color.blue,
                R.color.pressreader_main_green,
                R.color.blue
            )
            setOnRefreshListener(RefreshListener(this@PublicationsHubFragment))
        }
        toolbar?.apply {
            // Home shows the home title and no search icon. Otherwise the icon follows the
            // configuration, or, when search is off, an always-visible search field acts as a
            // touch target instead.
            if (isHome) {
                toolbarTitle.text = getString(R.string.navigation_home)
                setSearchIconVisible(false)
            } else {
                if (settings.search.enabled) {
                    setSearchIconVisible(settings.toolbar.showSearchIcon)
                } else {
                    setSearchIconVisible(false)
                    val searchContainer =
                        findViewById<View>(R.id.search_container)
                    val searchView =
                        searchContainer.findViewById<SearchView>(R.id.search)
                    searchContainer.visibility = View.VISIBLE
                    searchView.setHint(
                        if (settings.features.interestsEnabled) R.string.publications_stories_interests else R.string.publications_stories
                    )
                    // The field cannot take focus, so no keyboard opens; touches go to
                    // ArticleAdapterCallback instead.
                    searchView.searchEditText.isFocusable = false
                    searchView.searchEditText.isFocusableInTouchMode = false
                    searchView.searchEditText.setOnTouchListener(ArticleAdapterCallback(this@PublicationsHubFragment))
                    searchView.searchMagIcon.isClickable = false
                }
            }
            // The tools icon is hidden in every branch.
            findViewById<View>(R.id.icon_tools)?.visibility = View.GONE
        }

        toolbar?.apply {
            // The header scroll listener is attached only for masthead toolbars.
            if (isMasthead()) {
                val listener = HeaderScrollListener(this@PublicationsHubFragment)
                recyclerView?.addOnScrollListener(listener)
            }
        }

        // Runs after the toolbar fields above have been set and configured.
        super.initToolbar()
        val eventsFlow = viewModel.eventsFlow
        val eventsOwner = viewLifecycleOwner
        // Both collectors run in the view lifecycle's scope and are cancelled when the view is
        // destroyed.
        eventsOwner.lifecycleScope.launch(block = EventsCollector(eventsOwner, eventsFlow, null, this))

        // debounce(300) passes a value only after 300 ms with no newer one. Example: values at 0,
        // 100 and 250 ms deliver only the last one, at about 550 ms.
        val sectionsFlow = viewModel.sectionsFlow.debounce(300L)
        val sectionsOwner = viewLifecycleOwner
        sectionsOwner.lifecycleScope.launch(block = SectionsCollector(sectionsOwner, sectionsFlow, null, this))

        // The override always forwards true for shouldShowToolbarFilters, whatever is passed here.
        updateSections(null, false)
        // All four LiveData observers are bound to viewLifecycleOwner and are removed with the
        // view.
        viewModel.downloadState.observe(
            viewLifecycleOwner,
            Observer(DownloadSession(this@PublicationsHubFragment))
        )
        viewModel.refreshState.observe(
            viewLifecycleOwner,
            Observer(RefreshStateObserver(this@PublicationsHubFragment))
        )
        viewModel.loadingState.observe(
            viewLifecycleOwner,
            Observer(LoadingStateObserver(this@PublicationsHubFragment))
        )
        viewModel.errorState.observe(
            viewLifecycleOwner,
            Observer(ErrorStateObserver(this@PublicationsHubFragment))
        )


        // Native banners are used only when web banners are off. getBanner returning null for a
        // position means nothing is added to that holder.
        if (!settings.advertising.webBannersEnabled) {
            activity?.let { context ->
                bannerManager.getBanner(
                    BannerScreen.EXPLORE,
                    BannerPosition.TOPFIXED
                )?.let { ad ->
                    view.findViewById<FrameLayout>(R.id.banner_holder).apply {
                        addView(
                            advertisementViewBuilder.buildView(
                                context,
                                ad
                            )
                        )
                    }
                }
                // The bottom banner also gets a BottomBannerListener built with the root view.
                bannerManager.getBanner(
                    BannerScreen.EXPLORE,
                    BannerPosition.BOTTOM
                )?.let { ad ->
                    view.findViewById<FrameLayout>(R.id.banner_holder_bottom).apply {
                        addView(
                            advertisementViewBuilder.buildView(
                                context,
                                ad,
                                BottomBannerListener(view)
                            )
                        )
                    }
                }
            }
        }

        // trial_path and product_id are read once and then removed, so a later onViewCreated on
        // the same args does not act on them again.
        val trialArgs = args
        val trialPath = trialArgs.getString("trial_path")
        if (trialPath != null) {
            trialArgs.remove("trial_path")
        }
        val productArgs = args
        val newProductId = productArgs.getString("product_id")
        if (newProductId != null) {
            productArgs.remove("product_id")
        }
        // With both values present, the selected service's request is searched with
        // ProductMatcher, and the match or error is handled on the main thread.
        if (null != trialPath && null != newProductId) {
            val trialViewModel = viewModel
            trialViewModel.disposables.add(
                ServiceRequests.request(trialViewModel.selectedService()).toSingle()
                    .map(ProductMatcher(newProductId, 1))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        TrialProductHandler(trialViewModel, newProductId),
                        TrialProductErrorHandler(trialViewModel, newProductId)
                    )
            )
        } else if (trialPath != null) {
            if (settings.features.nativeTrialEnabled) {
                val trialViewModel = viewModel
                val trialManager = trialViewModel.trialManager
                val service = trialViewModel.serviceManager.activeService()
                // zipWith produces a result only after each source has emitted, combining the
                // trial service, the loaded trial data and the account.
                val trialInfo = ServiceRequests.requestService(service).flatMap(TrialServiceLoader(trialManager))
                    .map(TrialServiceMapper(trialManager))
                .zipWith(trialManager.trialService.load(service), TrialInfoZipper)
                    .zipWith(ServiceRequests.requestAccount(service), TrialResultZipper)
                trialViewModel.disposables.add(
                    trialInfo.subscribe(TrialLoadedHandler(trialViewModel), TrialErrorHandler)
                )
            } else {
                // This path runs only when native trials are off. The availability check is
                // tracked by subscription, shows progress through ProgressTransformer, and passes
                // its result to TrialEligibilityHandler together with trialPath.
                subscription.add(
                    TrialAvailabilityRequest(serviceManager)
                        .load().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(ProgressTransformer(activity))
                        .subscribe(TrialEligibilityHandler(trialPath, this))
                )
            }
        }
        val reloadArgs = args
        // getBoolean gives false when the key is missing. The key is removed in every case, so it
        // forces at most one reload.
        val reloadCatalog = reloadArgs.getBoolean("reloadCatalog")
        reloadArgs.remove("reloadCatalog")

        if (reloadCatalog) {
            viewModel.reload()
        } else {
            // A normal load passes the args and the localized magazine and newspaper labels, read
            // through safeContext.
            viewModel.load(
                args,
                safeContext.getString(R.string.magazines),
                safeContext.getString(R.string.newspapers)
            )
        }
        activity?.let { PromoDialogs.showIfNeeded(it, null, null) }

        // With web banners on, the toolbar's web banner loads the HOME or EXPLORE page depending
        // on isHome.
        if (settings.advertising.webBannersEnabled) {
            val webToolbar =
                view.findViewById<PublicationsToolbar>(R.id.publications_toolbar)
            webToolbar?.let {
                it.webViewBanner?.loadPageContent(
                    if (isHome) WebBannerPage.HOME else WebBannerPage.EXPLORE
                )
            }
        }

        hotSpotButton = view.findViewById(R.id.hotSpot)
    }

    /**
     * Ignores shouldShowToolbarFilters and always passes true to the base implementation.
     */
    override fun updateSections(
        sections: List<TourSection>?,
        shouldShowToolbarFilters: Boolean
    ) {
        super.updateSections(sections, true)
    }

    /**
     * Back closes the whole host activity instead of popping a fragment, and returns true to mark
     * the event as handled.
     */
    override fun handleBack(): Boolean {
        requireActivity().finish()
        return true
    }
}
