package publications.hub

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.MyNewspapersRepository
import app.catalog2.CatalogCountry
import app.feed.HubSection
import app.search.BrazeCardsStore
import app.ui2.ReaderModelSource
import app.ui2.Resource
import app.events.HubRefreshEvent
import bus.EventBus
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogEvent
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubBannerView
import com.evsanor.pressreader.android.publications.model.HubFiltersView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.HubPublicationsView
import events.CatalogChangedEvent
import events.DownloadCompletedEvent
import events.RefreshEvents
import app.di.AppContainer
import app.hub.HomeViewModel
import config.AppConfiguration
import dalravan.DalraVan
import dalravan.GetDalraVanUseCase
import io.reactivex.Observable
import session.SessionManager
import trial.TrialManager
import events.PaymentState
import events.SignOutEvent
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The publications hub: the sections of the current service's catalog (its featured titles, the
 * reader's publications, those of my newspapers on the server too, and the categories, countries and languages to filter by), headed by the
 * Braze content cards as banners and the active sponsorship. It reloads when the catalog changes, the service changes or a
 * refresh is asked for, and empties on a sign-out.
 */
class PublicationsHubViewModel(
    private val resources: ReaderModelSource,
    private val catalogManager: CatalogManager,
    val serviceManager: ServiceManager,
    val brazeRepository: BrazeCardsStore,
    private val myNewspapers: MyNewspapersRepository,
    /** The sponsorship of the current service (its hotzone's), which heads the sections while one is active. */
    val dalraVanUseCases: GetDalraVanUseCase,
    private val scheduler: Scheduler = Schedulers.io()
) : ViewModel() {

    /** The hub's sections; an error when there is no service or the catalog can't be read. */
    val uiStateFlow = MutableStateFlow<Resource<List<HubItemView<*>>>>(Resource.EmptyResource())

    /** True while a reload that the reader asked for runs. */
    val isRefreshing = MutableLiveData(false)

    /** The content cards last heard from Braze (captioned-image cards). */
    var brazeBanners: List<*> = emptyList<Any>()

    /** The last sponsorship heard of (DalraVanSectionCoroutine); null until one is. */
    var dalraVanResult: Result<DalraVan?>? = null

    val currentService: Service?
        get() = serviceManager.getCurrentService()

    fun selectedService(): Service? = currentService

    /** The hub's subscriptions (its own and its screen's), ended when it is cleared. */
    val disposables = CompositeDisposable()

    /** The hub is the app's home screen (it then offers to edit the reader's publications). */
    var isHome = false

    /** The reader may edit their publications (the favourites) from the hub. */
    val canEdit: Boolean
        get() = app.di.AppContainer.getInstance().getAppConfiguration().features.favoritesEnabled

    /** The hub's title. */
    val header = Header(resources.getString(R.string.publications))

    class Header(val title: String)

    /** What the hub's screen is asked to do. */
    sealed class Action {
        class OpenPublication(val cid: String?) : Action()

        class OpenFilter(val filter: NewspaperFilter) : Action()

        /** The payment options of the product [productId] (a trial the hub was opened for). */
        class OpenProduct(val productId: String) : Action()

        /** The runtime notification permission is to be asked for. */
        object RequestNotificationPermission : Action()

        /** A content card's banner was tapped: Braze hears of the click (CardClickLogger), its link opens. */
        class OpenBanner(val banner: HubItem.BrazeBanner) : Action()
    }

    /** The actions for the screen, in the order they were dispatched. */
    val eventsFlow = MutableSharedFlow<Action>(extraBufferCapacity = 16)

    fun dispatch(action: Action) {
        if (action is Action.OpenBanner) action.banner.id?.let { CardClickLogger(this, it).invoke(action) }
        eventsFlow.tryEmit(action)
    }

    /** The hub's sections, as its screen shows them. */
    val sectionsFlow: MutableStateFlow<Resource<List<HubItemView<*>>>>
        get() = uiStateFlow

    val refreshState: MutableLiveData<Boolean>
        get() = isRefreshing

    /** True while the sections load with none shown yet. */
    val loadingState = MutableLiveData(false)

    /** The hub's flags as its pieces set them: the loading one is [loadingState]. */
    val featureFlags = FeatureFlags()

    inner class FeatureFlags {
        fun setLoading(loading: Boolean) {
            loadingState.value = loading
        }
    }

    /** True after a failed load, false after a good one; null until one ends. */
    val errorState = MutableLiveData<Boolean?>()

    /** Whether the hub's banners show (they wait while the location permission is missing). */
    val showBanners = MutableLiveData(true)

    /** The last issue whose download completed (the hub's rows show what is downloaded). */
    val downloadState = MutableLiveData<DownloadCompletedEvent>()

    /** The trial offered from the hub (its screen's "trial_path" argument). */
    val trialManager = TrialManager(serviceManager)

    /** The catalogs of the services; [CatalogManager.load] gives the current service's. */
    val catalogRepository: CatalogManager
        get() = catalogManager

    /** The session, which tells when a user signs in or out. */
    val sessionManager: SessionManager
        get() = AppContainer.getInstance().sessionManager

    /** Requests to refresh the content shown. */
    val refreshRequests: Observable<Any>
        get() = RefreshEvents.observe()

    val configuration: AppConfiguration
        get() = AppContainer.getInstance().getAppConfiguration()

    /** The reader of the current service. */
    val userProfile = UserProfile()

    inner class UserProfile {
        /** No user is signed in to the current service (or there is none). */
        fun isGuest(): Boolean = currentService?.isGuest() ?: true
    }

    /** The Braze content cards the hub shows as banners. */
    val contentCardsManager: BrazeCardsStore
        get() = brazeRepository

    /** Whether the runtime notification permission is still to be asked for. */
    val notificationsPermission = HomeViewModel.PermissionsHelper()

    /** Labels of the content-type filters (magazines, newspapers) that the screen's arguments may name. */
    private var typeTitles = emptyMap<Int, String>()

    /** Opens the filter that the screen was opened with (its "filter" argument), once. */
    fun processFilterArgs(args: Bundle, magazines: String, newspapers: String) {
        typeTitles = mapOf(CatalogSection.Type.Magazine.ordinal to magazines, CatalogSection.Type.Newspaper.ordinal to newspapers)
        @Suppress("DEPRECATION")
        val filter = args.getParcelable<NewspaperFilter>("filter") ?: return
        args.remove("filter")
        if (filter.title.isNullOrEmpty()) filter.type?.let { filter.setTitle(typeTitles[it.ordinal]) }
        dispatch(Action.OpenFilter(filter))
    }

    /** The first load of the hub's screen. */
    fun load(args: Bundle, magazines: String, newspapers: String) {
        processFilterArgs(args, magazines, newspapers)
        loadSections()
    }

    /** Pull to refresh: the service's sections again. */
    fun observeSessionUpdates() = reload()
    private var loading: Disposable? = null

    init {
        disposables.add(EventBus.listen(CatalogEvent.Updated::class.java).subscribe { RefreshLambda(this).invoke(it) })
        disposables.add(EventBus.listen(CatalogChangedEvent::class.java).subscribe { RefreshLambda(this).invoke(it) })
        disposables.add(EventBus.listen(PaymentState::class.java).subscribe { ContentRefreshLambda(this).invoke(it) })
        disposables.add(EventBus.listen(SignOutEvent::class.java).subscribe(ResetResultsLambda(this)))
        disposables.add(EventBus.listen(HubRefreshEvent::class.java).subscribe(RefreshHandler(this)))
        viewModelScope.launch { InitBrazeCardsCoroutine(this@PublicationsHubViewModel).invoke(this) }
        viewModelScope.launch(Dispatchers.IO) { DalraVanSectionCoroutine(this@PublicationsHubViewModel).invoke() }
        brazeRepository.braze.requestContentCardsRefresh()
    }

    /** Reads the sections again, keeping the ones shown while it runs. */
    fun loadSections() {
        val service = currentService
        if (service == null) {
            uiStateFlow.value = Resource.ErrorResource(resources.getString(R.string.error_contacting_server), true)
            ClearFlagRunnable(this).run()
            return
        }
        uiStateFlow.value = uiStateFlow.value.toLoading()
        loadingState.value = uiStateFlow.value.data.isNullOrEmpty()
        loading?.dispose()
        loading = Single.fromCallable { buildSections(service) }
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(ClearFlagRunnable(this))
            .doFinally(DisableLoadingRunnable(this))
            .subscribe({
                uiStateFlow.value = Resource.SuccessResource(it, false)
                errorState.value = false
            }, {
                errorState.value = true
                uiStateFlow.value = Resource.ErrorResource(resources.getString(R.string.error_contacting_server), true,
                    uiStateFlow.value.data, false, it)
            })
    }

    /** A reload the reader asked for (pull to refresh, new banners, another service). */
    fun reload() {
        isRefreshing.postValue(true)
        loadSections()
    }

    /**
     * The banners and the active sponsorship, then each section that has something: featured, my
     * publications, categories, countries and languages of the service's titles.
     */
    fun buildSections(service: Service): List<HubItemView<*>> {
        val filter = NewspaperFilter().apply { setService(service) }
        val titles = catalogManager.loadSections(filter).filter { it.enabled }
        val result = ArrayList<HubItemView<*>>()
        brazeBanners.filterNotNull().forEach {
            result.add(HubBannerView(brazeRepository.mapper.convert(it) as HubItem.BrazeBanner))
        }
        dalraVanResult?.getOrNull()?.let { result.add(HubItemView.DalraVan(it)) }
        val featured = catalogManager.getFeatured(filter).filter { it.enabled }
        addPublications(result, R.string.hub_featured, NewspaperFilter.Mode.FeaturedByHotSpot, featured)
        val myCids = myNewspapers.fetchMyCids(service, null).blockingGet()
        addPublications(result, R.string.hub_my_publications, NewspaperFilter.Mode.Favorites,
            titles.filter { it.isFavorite || it.cid in myCids })
        val categories = catalogManager.getCategories(filter, false, true).map { category ->
            filterOf(service, category.displayName).apply { this.category = category }
        }
        val countries = titles.mapNotNull { it.countryIsoCode }.distinct().map { iso ->
            val name = Locale("", iso).displayCountry.ifEmpty { iso }
            filterOf(service, name).apply { country = CatalogCountry(service.id, iso, name) }
        }.sortedBy { it.title }
        val languages = titles.mapNotNull { it.language }.distinct().map { code ->
            filterOf(service, Locale(code).displayLanguage.ifEmpty { code }).apply { language = code }
        }.sortedBy { it.title }
        addFilters(result, R.string.hub_categories, categories)
        addFilters(result, R.string.hub_countries, countries)
        addFilters(result, R.string.hub_languages, languages)
        return result
    }

    private fun addPublications(result: MutableList<HubItemView<*>>, title: Int, mode: NewspaperFilter.Mode, titles: List<CatalogSection>) {
        if (titles.isNotEmpty()) {
            result.add(HubPublicationsView(HubSection(resources.getString(title), mode, titles, titles, titles.size.toString())))
        }
    }

    private fun addFilters(result: MutableList<HubItemView<*>>, title: Int, filters: List<NewspaperFilter>) {
        if (filters.isNotEmpty()) {
            result.add(HubFiltersView(resources.getString(title), filters.map { HubItem.NewspaperFilter(it) }))
        }
    }

    private fun filterOf(service: Service, title: String) = NewspaperFilter().apply {
        setService(service)
        setTitle(title)
    }

    override fun onCleared() {
        loading?.dispose()
        disposables.clear()
    }
}
