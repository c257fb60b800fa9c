package publications.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.MyNewspapersRepository
import app.search.CatalogLoader
import app.ui2.ReaderModelSource
import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import config.AppConfiguration
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The state of the publication details screen: the title of a cid from the local catalog, its
 * issues (newest first, a page at a time, from the service's issue dates), whether the user
 * follows it (my newspapers on the server) and the issue to open.
 */
class PublicationDetailsViewModel(
    val configuration: AppConfiguration,
    val resourcesManager: ReaderModelSource,
    private val serviceManager: ServiceManager,
    private val catalog: CatalogManager,
    private val myNewspapers: MyNewspapersRepository,
    private val issueDates: CatalogLoader = CatalogLoader(ISSUES_PAGE_SIZE)
) : ViewModel() {

    /** The arguments the screen is opened with (see the fragment's arguments). */
    class PublicationDetails(
        val cid: String?,
        val title: String?,
        val serviceName: String?,
        val subscribeButtonEnabled: Boolean,
        val forceDownload: Boolean,
        val editionMode: Boolean,
        val newOrderDate: String?
    )

    /** Whether the subscribe offer shows (the title is not free) and whether the user owns it. */
    class State(val isVisible: Boolean, val isOwned: Boolean)

    /** What the more menu acts on: the title and its newest issue date. */
    class MoreMenuState(val cid: String, val title: String?, val latestDate: Date?)

    val disposables = CompositeDisposable()

    val detailsVisible = MutableLiveData<Boolean>()
    val newspaper = MutableLiveData<CatalogSection?>()
    val section = MutableLiveData<CatalogSection?>()
    val latestSection = MutableLiveData<CatalogSection?>()
    val archiveMode = MutableLiveData(false)
    val showNotificationsPermissionPrompt = MutableLiveData<Boolean>()
    val followApiFlag = MutableLiveData<Boolean>()
    val follow = MutableLiveData<Boolean>()
    /** Whether the title is followed; a status that does not name the title (FavoriteStatusTask's) gets the shown title's name. */
    val favoriteStatus = object : MutableLiveData<FavoriteStatus>() {
        override fun setValue(value: FavoriteStatus?) =
            super.setValue(if (value?.newspaperTitle.isNullOrEmpty()) value?.copy(newspaperTitle = newspaper.value?.getTitle()) else value)
    }
    val errorMessage = MutableLiveData<String?>()
    val navigateToNewspaper = MutableLiveData<NewspaperInfo>()
    val setPendingRequest = MutableLiveData<Any?>()
    val autoDownloadPrompt = MutableLiveData<Boolean?>()
    val pendingEvent = MutableLiveData<Any?>()
    val newspaperRequest = MutableLiveData<Boolean?>()
    val service = MutableLiveData<Service?>()
    val serviceLive: LiveData<Service?> get() = service

    /** The issues of the title as catalog sections, one per issue date. */
    val catalogSections = MutableLiveData<Resource<List<CatalogSection>>>(Resource.EmptyResource())
    /** The title's supplements and its other editions (none in this catalog). */
    val featuredItems = MutableLiveData<List<HubItem.Newspaper>>(emptyList())
    val otherItems = MutableLiveData<List<HubItem.Newspaper>>(emptyList())
    val supplements: LiveData<List<HubItem.Newspaper>> get() = featuredItems
    val editions: LiveData<List<HubItem.Newspaper>> get() = otherItems

    var pendingPostLoginRequest: Any? = null
    var newsId: String? = null
    var moreMenuState: MoreMenuState? = null
    /** The issue date the screen was opened for, if any. */
    var selectedDate: Date? = null
    var state: State? = null
    var statusText: String? = null
    var userId: String? = null
    var publicationId: String? = null
    /** The address of the service's thumbnails, resolved before the title loads (ResolveCidTask). */
    var thumbnailUrl: String? = null

    private var details: PublicationDetails? = null
    private var autoDownload = false
    private var issuesObserved = false

    /**
     * Resolves the service's thumbnail address (ResolveCidTask), then loads the title of the details'
     * cid (LoadByCidTask); later calls (a new view) change nothing.
     */
    fun initialize(details: PublicationDetails) {
        if (this.details != null) {
            return
        }
        this.details = details
        val cid = details.cid ?: return
        newsId = cid
        publicationId = cid
        selectedDate = details.newOrderDate?.let { parseDay(it) }
        service.value = details.serviceName?.let { serviceManager.getService(it) } ?: serviceManager.getCurrentService()
        userId = service.value?.userId
        followApiFlag.value = service.value != null
        disposables.add(Completable.fromAction(ResolveCidTask(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadByCidTask(this, cid)))
    }

    /** Reads the title of [cid] from the local catalog, then loads its issues. */
    fun loadByCid(cid: String) {
        disposables.add(catalog.loadPublication(cid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ found ->
                val title = found.value
                if (title == null) {
                    catalogSections.value = Resource.ErrorResource(resourcesManager.getString(R.string.local_store_nothing_found))
                    return@subscribe
                }
                showTitle(title)
                loadIssues(false)
            }, { error ->
                catalogSections.value = Resource.ErrorResource(error.message ?: "")
            }))
    }

    private fun showTitle(title: CatalogSection) {
        if (title.title == null) {
            title.title = details?.title ?: title.name
        }
        state = State(title.isPaid, false)
        moreMenuState = MoreMenuState(title.cid, title.getTitle(), title.latestIssueDate)
        newspaper.value = title
        section.value = title
        latestSection.value = title
        follow.value = title.isFavorite
        favoriteStatus.value = FavoriteStatus(title.isFavorite, title.favoriteId ?: "", false, title.getTitle())
        detailsVisible.value = true
        pendingEvent.value = title
    }

    /** Loads the first page of issues again (all loaded pages with [force]). */
    fun reload(force: Boolean) {
        val cid = newsId ?: return
        if (newspaper.value == null) loadByCid(cid) else loadIssues(force)
    }

    private fun loadIssues(force: Boolean) {
        val key = issuesKey() ?: run {
            catalogSections.value = Resource.ErrorResource(resourcesManager.getString(R.string.error_contacting_server))
            return
        }
        if (!issuesObserved) {
            issuesObserved = true
            // A page being added keeps the issues shown; only a first load shows as loading.
            disposables.add(issueDates.observe(key)
                .filter { it !is Resource.LoadingResource || it.data.isNullOrEmpty() }
                .subscribe(ResultHandler(this)::invoke))
        }
        if (!force && issueDates.cache[key] is Resource.SuccessResource) {
            return
        }
        issueDates.load(key, null)
    }

    /** Loads the next page of issues, if the last page is not loaded yet. */
    fun loadMoreIssues() {
        issuesKey()?.let { issueDates.loadNext(it) }
    }

    /** True while more issues than those loaded may be had. */
    fun hasMoreIssues(): Boolean = catalogSections.value?.hasMore == true

    private fun issuesKey(): Pair<Service, Any?>? {
        val current = service.value ?: return null
        return Pair(current, newsId)
    }

    /** A load of the issues (ResultHandler): they show with the title's names. */
    @Suppress("UNCHECKED_CAST")
    fun handleResource(resource: Resource<*>) {
        catalogSections.value = withTitle(resource as Resource<List<CatalogSection>>)
    }

    /** The issues with the title's names and type, as the issue cells show them. */
    private fun withTitle(result: Resource<List<CatalogSection>>): Resource<List<CatalogSection>> {
        val title = newspaper.value ?: return result
        result.data?.forEach {
            it.name = title.name
            it.title = title.title
            it.type = title.type
            it.language = title.language
            it.countryIsoCode = title.countryIsoCode
        }
        return result
    }

    /** Follows the title, or stops following it: locally at once, then on the server. */
    fun toggleFollow() {
        val title = newspaper.value ?: return
        val add = !title.isFavorite
        title.isFavorite = add
        follow.value = add
        disposables.add(myNewspapers.updateMyNewspaper(service.value, title, add)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FavoriteStatusTask(this, title), {
                title.isFavorite = !add
                follow.value = !add
                FavoriteErrorHandler(this, title).invoke(it)
            }))
    }

    /** Opens the issue of the title on [date] in the reader (ordering it first when needed). */
    fun openIssue(date: Date?) {
        val title = newspaper.value ?: return
        navigateToNewspaper.value = NewspaperInfo().apply {
            cid = title.cid
            this.date = date
            serviceName = service.value?.name
        }
    }

    /** The subscribe offer: the payment screen for the title (see the navigator). */
    fun subscribe() {
        setPendingRequest.value = newsId
    }

    /** Shows the subscribe offer again after a payment changed what the user owns. */
    fun updateSubscriptionViews() {
        newspaper.value?.let { state = State(it.isPaid, false) }
        pendingEvent.value = newspaper.value
    }

    /** The more menu changed a setting of the title; its state is read again. */
    fun observeSettings() {
        newspaper.value?.let { moreMenuState = MoreMenuState(it.cid, it.getTitle(), it.latestIssueDate) }
    }

    fun hasEdition(): Boolean = newspaper.value != null

    /** True when the title has an issue to read. */
    fun hasReadableEdition(): Boolean = newspaper.value?.latestIssueDate != null

    fun setAutoDownload(enabled: Boolean) {
        autoDownload = enabled
    }

    override fun onCleared() {
        disposables.dispose()
        issueDates.release()
    }

    private fun parseDay(date: String): Date? = try {
        SimpleDateFormat("yyyyMMdd", Locale.US).parse(date)
    } catch (e: java.text.ParseException) {
        null
    }

    companion object {
        const val ISSUES_PAGE_SIZE = 6
    }
}
