package app.hub

import app.catalog.CollectionsApi
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonArray
import hub.HubToggleMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import pages.PageSet
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.events.HubRefreshEvent
import app.feed.HubFeed
import app.ui2.Event
import app.ui2.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import config.AppConfiguration
import events.AccountChangedEvent
import events.CatalogChangedEvent
import events.LibraryChangedEvent
import events.PaymentState
import events.SignOutEvent
import events.SubscriptionUpdatedEvent
import hub.HubState
import io.reactivex.disposables.CompositeDisposable

/**
 * State of the home screen: the library (the current service's catalog titles), the hub built from
 * it, the publication chooser and the selected RSS channels. BaseHomeFragment.initHome wires the
 * bus events to the on* methods once per view model and starts [loadHub].
 */
class HomeViewModel(
    /** Where the configuration (config.libraryMode, home, features) is read from. */
    val subscriptionStateManager: AppContainer
) : ViewModel() {

    enum class ChooserState { Opened, Closed }

    /** Whether the runtime notification permission is still to be asked for. */
    class PermissionsHelper {
        fun shouldRequestNotificationPermission(): Boolean =
            Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(
                    AppContainer.appContext, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED

        fun shouldRequest(): Boolean = shouldRequestNotificationPermission()
    }

    enum class SortOrder { Default, Date }

    /** The hub's sort order; a change is followed by a HubRefreshEvent, which reloads the hub. */
    class MenuState {
        var sortOrder: SortOrder = SortOrder.Default
    }

    /** Keeps the hub error from being reported again until [reset]. */
    class HubAlerts {
        var errorShown: Boolean = false

        fun reset() {
            errorShown = false
        }
    }

    /** Null until initHome ran for this view model; then whether the screen shows no feed. */
    var noFeed: Boolean? = null

    /** Whether the library is requested from the server rather than only read from the cache. */
    var shouldRequestLibrary: Boolean = false

    var chooserState: ChooserState = ChooserState.Closed

    /** The order the hub lists its newspapers in; the sort menu (HubMenuPopup) changes it. */
    var menuState: MenuState? = MenuState()

    val permissionsHelper = PermissionsHelper()

    val alertUtils = HubAlerts()

    /** Subscriptions that live as long as the view model. */
    val compositeDisposable = CompositeDisposable()

    /** Subscriptions of the chooser being open; cleared when it closes. */
    val actionStateDisposable = CompositeDisposable()

    val libraryLiveData = MutableLiveData<Resource<List<CatalogSection>>>()

    val notificationPermissionGrantedEvent = MutableLiveData<HomeAction>()

    val hubData = MutableLiveData<Resource<HubFeed>>()

    val hubStateEvent = MutableLiveData<Event<HubState>>()

    /** True when the loaded hub has no newspapers. */
    val emptyFeed = MutableLiveData<Boolean>()

    /** The cids of the RSS channels shown on the home feed. */
    val selectedChannels = MutableLiveData<Resource<List<String>>>(Resource.Success(emptyList(), false))

    val channelCount: LiveData<Int> = Transformations.map(selectedChannels) { it?.data?.size ?: 0 }

    /** Titles read from the catalog database by [loadCachedLibrary]. */
    private var cachedTitles: List<CatalogSection>? = null

    private val config: AppConfiguration
        get() = subscriptionStateManager.config

    private val currentService: Service?
        get() = subscriptionStateManager.getServiceManager().getCurrentService()

    /** The chooser lets the reader pick the home publications (their favourites). */
    fun isChooserEnabled(): Boolean = config.features.favoritesEnabled

    fun feedType(): AppConfiguration.FeedType = config.home.feedType

    /**
     * Starts loading the hub of the current service: its catalog is asked for (from the server when
     * [shouldRequestLibrary]); titles already loaded are shown at once, the rest arrive with
     * LibraryChangedEvent.
     */
    fun loadHub() {
        hubStateEvent.value = Event(HubState.Loading())
        val service = currentService
        if (service == null) {
            hubData.value = Resource.Error("No service", true)
            showError()
            return
        }
        hubData.value = (hubData.value ?: Resource.EmptyResource()).toLoading()
        val catalog = CatalogRegistry.get(service, shouldRequestLibrary)
        if (!catalog.loading && catalog.sections.isNotEmpty()) {
            publishHub(service, catalog.sections)
        }
    }

    /** Reads the current service's titles from the catalog database (run off the main thread). */
    fun loadCachedLibrary() {
        val service = currentService ?: return
        cachedTitles = CatalogRegistry.get(service).load()
    }

    fun onCachedLibraryLoaded() {
        val titles = cachedTitles ?: return
        libraryLiveData.value = Resource.Success(titles, false)
        val service = currentService
        if (service != null && titles.isNotEmpty() && hubData.value !is Resource.Success) {
            publishHub(service, titles)
        }
    }

    /** Loads the current service's catalog again from the server. */
    fun refreshLibrary() {
        val service = currentService ?: return
        libraryLiveData.value = (libraryLiveData.value ?: Resource.EmptyResource()).toLoading()
        CatalogRegistry.get(service, true)
    }

    /** Sends the hub again, so the chooser overlay follows the chooser state. */
    fun updateChooserState() {
        hubData.value?.let { hubData.value = it }
    }

    fun onChooserClosed() {
        chooserState = ChooserState.Closed
        actionStateDisposable.clear()
        loadHub()
    }

    /** The chosen publications changed while the chooser is open. */
    fun onChooserRefresh(event: HubRefreshEvent) {
        loadHub()
    }

    fun onLibraryChanged(event: LibraryChangedEvent) {
        val service = currentService
        if (service == null || event.catalog.service.id != service.id) {
            return
        }
        val titles = event.sections.filterIsInstance<CatalogSection>()
        libraryLiveData.value = Resource.Success(titles, false)
        publishHub(service, titles)
    }

    fun onCatalogChanged(event: CatalogChangedEvent) {
        loadHub()
    }

    fun onAccountChanged(event: AccountChangedEvent) {
        alertUtils.reset()
        loadHub()
    }

    fun onPaymentStateChanged(event: PaymentState) {
        val service = currentService ?: return
        if (event.service != null && event.service.id == service.id) {
            loadHub()
        }
    }

    fun onSignOut(event: SignOutEvent) {
        alertUtils.reset()
        loadHub()
    }

    fun onSubscriptionUpdated(event: SubscriptionUpdatedEvent) {
        loadHub()
    }

    fun onHubRefresh(event: HubRefreshEvent) {
        loadHub()
        events.value = Event(HubEvent.Refresh())
    }

    // ---- the multi-collection home (MultipleRssHomeFragment) ----

    /** Loads the collections the multi-collection home shows as tabs: the service's collections. */
    inner class CollectionsLoader {
        val collections = MutableLiveData<Resource<List<Collection>>>()

        fun load() {
            val service = currentService
            if (service == null) {
                collections.value = Resource.Error("No service", true)
                return
            }
            collections.value = (collections.value ?: Resource.EmptyResource()).toLoading()
            compositeDisposable.add(CollectionsApi.fetchCollections(service)
                .map { json -> (json as? JsonArray)?.map { Collection(it.asJsonObject) } ?: emptyList() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ collections.value = Resource.Success(it, false) },
                    { collections.value = collections.value!!.withError(it.message ?: "", true) }))
        }
    }

    val collectionsLoader = CollectionsLoader()

    val collectionCount: LiveData<Int> = Transformations.map(collectionsLoader.collections) { it?.data?.size ?: 0 }

    /** The collection whose tab is shown; null before the collections have loaded. */
    var selectedCollection: Collection? = null

    /** The page sets of the home's collections, grouped, as the search tabs list them; none load here. */
    val sectionGroups = MutableLiveData<List<SectionGroup>>()

    val events = MutableLiveData<Event<HubEvent>>()

    /** Whether the "choose publications" overlay is shown (see HubToggleMapper). */
    fun chooserVisibility(): LiveData<Resource<Boolean>> = Transformations.map(hubData, HubToggleMapper(this))

    /** Loads the hub and the collections again. */
    fun reload() {
        loadHub()
        collectionsLoader.load()
    }

    /** A group of page sets: each item's pageSet names its collection (id) and its page set. */
    class SectionGroup(val items: List<Item>) {
        class Item(val pageSet: PageSetEntry)

        class PageSetEntry(val id: String?, val pageSet: PageSet?) {
            fun hasPages(): Boolean = pageSet != null
        }
    }

    /** Sorts the titles by the menu's order, sends the hub and marks it ready. */
    private fun publishHub(service: Service, titles: List<CatalogSection>) {
        val sorted = when (menuState?.sortOrder) {
            SortOrder.Date -> titles.sortedByDescending { it.latestIssueDate }
            else -> titles.sortedBy { it.title ?: "" }
        }
        val feed = HubFeed.from(sorted, isChooserEnabled(), service.isFree())
        hubData.value = Resource.Success(feed, false)
        emptyFeed.value = feed.newspapers.isNullOrEmpty()
        hubStateEvent.value = Event(HubState.Ready())
    }

    private fun showError() {
        if (!alertUtils.errorShown) {
            alertUtils.errorShown = true
            hubStateEvent.value = Event(HubState.Error())
        }
    }

    override fun onCleared() {
        compositeDisposable.clear()
        actionStateDisposable.clear()
    }
}
