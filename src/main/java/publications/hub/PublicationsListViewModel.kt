/*
 * Holds the state of a publications list screen and runs its searches. search picks one of three
 * paths: a book filter goes through the books repository into searchResults, a filter with cids
 * goes to the paginator with the current service, and anything else goes to the search repository.
 * Each successful book result also loads DalraVan data into dalraVanState. Rx subscriptions
 * collect in disposables and are cleared in onCleared, which also cancels the repository search
 * and the paginator.
 */
package publications.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dalravan.GetDalraVanUseCase
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import dalravan.DalraVanData
import config.AppConfiguration
import app.di.AppContainer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import po.PublicationsState
import featured.FeaturedContentRepository
import books.BooksRepository
import app.search.CatalogLoader
import app.search.SearchRepository
import app.ui2.ReaderModelSource
import app.ui2.Resource

class PublicationsListViewModel(
    private val booksRepository: BooksRepository,
    val resourcesManager: ReaderModelSource,
    private val getDalraVanUseCases: GetDalraVanUseCase,
    val searchRepository: SearchRepository,
    val featuredContentRepository: FeaturedContentRepository,
    appConfiguration: AppConfiguration
) : ViewModel(), FilterSource {
    /**
     * Every book search subscription is added here so onCleared can clear it.
     */
    var disposables = CompositeDisposable()
    var query: String = ""
    /**
     * lateinit: reading it before bindSearchResult throws UninitializedPropertyAccessException.
     */
    lateinit var searchResult: LiveData<Resource<SearchResultState>>

    val isTablet = appConfiguration.layout.isTablet

    /**
     * Read from the search repository's filter on first use only; later changes to that filter do
     * not update it.
     */
    private val searchCid by lazy { searchRepository.filter.cid }
    internal var cidFilter: String = ""
    var filter: NewspaperFilter? = null
    /**
     * Both null and false count as not hidden in toHubItems; only true hides language and country.
     */
    var favoritesHidden: Boolean? = null
    var isExpanded: Boolean? = null
    /**
     * Set from each successful book result; null there means the result had no further page.
     */
    var nextPageToken: String? = null

    /** The image and thumbnail addresses of the active service (LoadUrlsRunnable). */
    var thumbnailUrl: String? = null
    var imageUrl: String? = null
    val paginator = CatalogLoader()

    private val publicationsState = MutableLiveData<PublicationsState>()
    override val filterData = MutableLiveData<FilterSource.FilterData>()

    val searchResults = MutableLiveData<Resource<SearchResultState>>()

    val dalraVanState = MutableLiveData<DalraVanData>()

    /** Whether the list shows issues (a search of issues, or a tablet); set by the screen. */
    var searchActive: Boolean? = null

    /** Language and country are left out of the entries (favoritesHidden, as the screen names it). */
    var isFavoritesHidden: Boolean?
        get() = favoritesHidden
        /**
         * The JVM setter of an is-prefixed property is setFavoritesHidden, which would clash with
         * favoritesHidden's own setter without this name.
         */
        @JvmName("favoritesHiddenValue") set(value) {
            favoritesHidden = value
        }

    /** Screen events the list reacts to; none is sent yet. */
    val uiState = MutableLiveData<Any?>()

    val isBookFilter: Boolean
        /**
         * Same value as isBookFilter(); the getter would otherwise share that function's JVM name
         * and signature.
         */
        @JvmName("bookFilterValue") get() = isBookFilter()

    /**
     * Renamed for the same reason: the default getter name would clash with getServiceAndQuery().
     */
    val serviceAndQuery: Pair<Service, String>?
        @JvmName("serviceAndQueryValue") get() = getServiceAndQuery()

    /** The screen's results follow [source] (the book search's results). */
    fun bindSearchResult(source: LiveData<Resource<SearchResultState>>) {
        searchResult = source
    }

    /**
     * The cast is unchecked; data that is not a list of CatalogSection fails only once toHubItems
     * maps its elements.
     */
    fun hubItemsOf(resource: Resource<*>): List<HubItemView<*>> {
        @Suppress("UNCHECKED_CAST")
        return toHubItems(resource as Resource<List<CatalogSection>>)
    }

    /**
     * Pending Rx work is cleared first, then the repository search is cancelled and the paginator
     * cleared.
     */
    override fun onCleared() {
        disposables.clear()
        searchRepository.cancelSearch()
        paginator.clear()
    }

    override fun getPublicationsState(): MutableLiveData<PublicationsState> {
        return publicationsState
    }

    /**
     * Returns an empty list when the resource has no data. Otherwise each section becomes a
     * Newspaper item that shows language and country unless favoritesHidden is true.
     */
    fun toHubItems(resource: Resource<kotlin.collections.List<CatalogSection>>): kotlin.collections.List<HubItemView<*>> {
        return resource.data?.map {
            HubItemView.Publication(
                HubItem.Newspaper(
                    newspaper = it,
                    showLanguage = favoritesHidden != true,
                    showCountry = favoritesHidden != true
                )
            )
        } ?: emptyList()
    }

    fun getServiceAndQuery(): Pair<Service, String>? {
        val service = AppContainer.get().serviceManager.currentService ?: return null
        // A non-empty cidList wins and is joined with commas, e.g. [a, b] gives "a,b". Otherwise
        // the single cid is used, and with neither, or with no filter, the method returns null.
        val cids = if (filter?.cidList?.isNotEmpty() == true) filter?.cidList?.joinToString(",") ?: "" else filter?.cid ?: return null
        return service to cids
    }

    fun isBookFilter() = filter?.type == CatalogSection.Type.Book

    fun hasSearchContent(): Boolean {
        // True in the same cases in which getServiceAndQuery finds cids, so a search path only
        // needs a current service as well.
        return filter?.cid != null || filter?.cidList?.isNotEmpty() == true
    }

    fun searchBooks(newQuery: String?) {
        // The previous result is read before the loading state replaces it, so quickview and books
        // can be carried over to a query search.
        val previousResult = searchResults.value
        searchResults.value = Resource.LoadingResource()

        filter?.let {

            // Asks for 20 books on the io scheduler and delivers on the main thread, where setting
            // searchResults.value directly is allowed.
            val disposable = booksRepository.searchBooks(it, newQuery, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: BookPagedResult ->
                val hasMorePages = result.nextPageToken != null
                // A trailing Loader item is added only when the result has a nextPageToken, e.g.
                // 20 books plus a token give 21 items.
                val publicationsData: kotlin.collections.List<HubItemView<*>> = result.items.map {
                    HubItemView.Book(
                        HubItem.SingleBook(
                            it
                        )
                    )
                } + (if (hasMorePages) listOf(HubItemView.Loader()) else emptyList())

                // With no query the aggregates come from the new result; with a query they are
                // kept from the previous success, or are empty if there was none.
                val quickview = if (newQuery == null) result.metadata?.aggregates?.quickview
                    ?: emptyList() else (previousResult as? Resource.SuccessResource<SearchResultState>)?.data?.quickview
                        ?: emptyList()
                val books = if (newQuery == null) result.metadata?.aggregates?.books
                    ?: emptyList() else (previousResult as? Resource.SuccessResource<SearchResultState>)?.data?.books
                        ?: emptyList()

                // filter is read again here, so if it was set to null while the request ran, the
                // result is not posted.
                filter?.let {
                    // bookTotal is 0 for the initial search and the page's item count for a query
                    // search.
                    val data = SearchResultState(
                        filter = it,
                        publications = publicationsData,
                        newspapers = emptyList(),
                        categories = emptyList(),
                        quickview = quickview,
                        articleFilters = null,
                        articles = null,
                        books = books,
                        bookTotal = if (newQuery == null) 0 else result.items.size,
                    )

                    searchResults.value = Resource.SuccessResource(data, false)

                    // DalraVan data is loaded again after each successful book result.
                    loadDalraVan()
                }

                nextPageToken = result.nextPageToken
            }, {
                // Errors keep showLoader true; a null message becomes an empty string.
                searchResults.value = Resource.ErrorResource(it.message ?: "", showLoader = true)
                nextPageToken = newQuery
            })
            disposables.add(disposable)
        }
    }

    fun search(s: String?) {
        when {
            // Checked first, so a book filter that also has cids still takes the book search, not
            // the paginator.
            isBookFilter() -> {
                searchBooks(null)
            }

            hasSearchContent() -> {
                // With no current service or no cids the search stops here without any state
                // change.
                val data = getServiceAndQuery() ?: return
                paginator.load(data, null)
            }

            else -> searchRepository.search(s)
        }
    }

    fun loadDalraVan() {
        // Runs on the IO dispatcher and ends with viewModelScope. collectLatest drops work for an
        // older emission when a new one arrives, failed results are skipped, and postValue is
        // needed off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            getDalraVanUseCases.execute().collectLatest { r ->
                r.getOrNull()?.let {
                    dalraVanState.postValue(DalraVanData.from(it))
                }
            }
        }
    }
}
