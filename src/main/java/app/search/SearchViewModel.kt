/*
 * Runs catalog searches and publishes each outcome as a Resource in resultsLiveData. Typed queries
 * go through a 300 ms debounce into search. search builds a copy of the filter with the query and
 * a service, marks the current value as loading, and builds a PublicationsSearchResult from the
 * Single returned by getNewspapers. A result is applied only if the loading state it created is
 * still current. The filter is shared state: each search replaces it, and resetResults restores
 * the default. The constructor flags choose which extra sections a search fetches.
 */
package app.search

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.CatalogUtils
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.model.Type
import app.config.Configuration
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import app.di.AppContainer
import featured.FeaturedContentRepository
import app.ui2.Resource
import app.catalog2.Category
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * expandAll, includeTopLists, includeLocals, includeFeatured and the advertised setting each add
 * one fetch per search. promoteLocals only changes how an empty query is handled.
 */
class SearchViewModel(
    val expandAll: Boolean = false,
    val includeTopLists: Boolean = true,
    val includeLocals: Boolean = true,
    val includeFeatured: Boolean = true,
    val promoteLocals: Boolean = false,
    private val featuredContentRepository: FeaturedContentRepository
) {
    /**
     * The running search; each new search disposes it first, and request exposes it.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Once cancelSearch disposes this, nothing else subscribes to querySubject here, so
     * onQueryChanged stops triggering searches.
     */
    private var queryDebounceSubscription: Disposable? = null
    private val querySubject: PublishProcessor<String> = PublishProcessor.create()
    /**
     * Resolved from the app container only on first access.
     */
    private val repositoryLazy: Lazy<CatalogManager>
    /**
     * Supplies the locale country code used when local publications are moved first.
     */
    private val configLazy: Lazy<Configuration?>

    private val repository: CatalogManager get() = repositoryLazy.value

    /**
     * Replaced by a clone on every search. The empty-query branch with promoteLocals instead
     * clears its searchQuery in place.
     */
    var filter: NewspaperFilter = CatalogUtils.defaultFilter()
    val resultsLiveData = MutableLiveData<Resource<PublicationsSearchResult>>()

    /** The filter of the search last run (or set). */
    val currentFilter: NewspaperFilter
        get() = filter

    /** The search as it stands: the query of its filter. */
    class State(val query: String?)

    /**
     * A new State is built on every read.
     */
    val state: State
        get() = State(filter.searchQuery)

    val currentState: State
        get() = state

    init {
        repositoryLazy = lazy {
            AppContainer.getInstance().bookmarkDao
        }
        configLazy = lazy(DefaultServiceSupplier)
        // Set here so the value is never null when search derives its loading state from it.
        resultsLiveData.setValue(Resource.EmptyResource())
        // onBackpressureLatest keeps only the newest pending query, and debounce emits a query
        // only after 300 ms without a newer one. For example, typing "a", "ab" and "abc" within
        // 300 ms runs one search, for "abc".
        queryDebounceSubscription = querySubject.onBackpressureLatest()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                if (query.isEmpty()) {
                    disposeSearch()
                    // With promoteLocals, the filter's other settings survive an empty query;
                    // otherwise the whole filter returns to the default.
                    if (promoteLocals) {
                        filter.searchQuery = null
                        resultsLiveData.setValue(Resource.EmptyResource())
                    } else {
                        resetResults()
                    }
                } else if (filter.searchQuery != query) {
                    search(query)
                }
            } as Disposable
    }

    /**
     * The constructor as the search factories call it: [mask] marks the defaulted parameters in
     * order (1 expandAll, 2 includeTopLists, 4 includeLocals, 8 includeFeatured, 16
     * promoteLocals); [first] and [second] fill the first two that are not defaulted.
     */
    constructor(first: Boolean, second: Boolean, featuredContentRepository: FeaturedContentRepository, mask: Int) : this(
        flag(mask, 0, first, second, false), flag(mask, 1, first, second, true), flag(mask, 2, first, second, true),
        flag(mask, 3, first, second, true), flag(mask, 4, first, second, false), featuredContentRepository
    )

    /** The running search, if any. */
    var request: Disposable?
        get() = searchDisposable
        set(value) {
            // Assigning replaces the handle without disposing the one it held.
            searchDisposable = value
        }

    /** Searches [str] within [filter]. */
    fun search(str: String?, filter: NewspaperFilter) {
        // The given filter becomes the base that search(str) clones and then adds the query and
        // service to.
        this.filter = filter
        search(str)
    }

    /**
     * Besides the running search, this also ends the debounced query stream.
     */
    fun clear() = cancelSearch()

    fun reset() = resetResults()

    private companion object {
        // A set bit returns the default. Otherwise the count of earlier clear bits picks the
        // value: zero gives first. For example, with mask 28, expandAll takes first,
        // includeTopLists takes second, and the last three take their defaults: true, true and
        // false.
        fun flag(mask: Int, index: Int, first: Boolean, second: Boolean, default: Boolean): Boolean {
            if (mask and (1 shl index) != 0) return default
            val given = (0 until index).count { mask and (1 shl it) == 0 }
            return if (given == 0) first else second
        }
    }

    fun disposeSearch() {
        searchDisposable?.let { it.dispose() }
        searchDisposable = null
    }

    fun cancelSearch() {
        queryDebounceSubscription?.let { it.dispose() }
        searchDisposable?.let { it.dispose() }
        disposeSearch()
    }

    /**
     * The filter is reset every time. The method returns true only when the published value
     * actually changed to empty.
     */
    fun resetResults(): Boolean {
        filter = CatalogUtils.defaultFilter()
        if (resultsLiveData.getValue() !is Resource.EmptyResource<*>) {
            resultsLiveData.setValue(Resource.EmptyResource())
            return true
        }
        return false
    }

    fun search(str: String?) {
        // The filter's first service wins; if the filter has none, the app's current service is
        // used. With neither, the method returns and nothing changes.
        val applyServiceFilter = if (filter.services.isNotEmpty()) {
            filter.services[0]
        } else {
            AppContainer.getInstance().serviceManager.getCurrentService()
        }
        applyServiceFilter ?: return

        val localeFilter = filter.clone().apply {
            searchQuery = str

            // Favorites mode keeps all of the filter's services; every other mode narrows the
            // filter to the single chosen service.
            if (filter.mode == NewspaperFilter.Mode.Favorites) {
                setServices(filter.services)
            } else {
                setService(applyServiceFilter)
            }
        }
        filter = localeFilter
        // The previous search is disposed before the new one starts, so its result can no longer
        // arrive.
        disposeSearch()
        // This loading value also acts as a token: results below are applied only while the live
        // data still equals it, so a newer search or a reset makes older results be ignored.
        val currentResults = resultsLiveData.getValue()?.toLoading()
        if (currentResults != null) {
            resultsLiveData.setValue(currentResults)
        }

        val include = repository.getNewspapers(localeFilter)
        // The extra fetches run one after another inside this map, on whatever thread the
        // getNewspapers Single emits on.
        val single = include.map { newspapers ->
            val includedLists = if (includeTopLists) repository.getLists(localeFilter) else emptyList()
            val includedLocalResult =
                if (includeLocals) repository.getCategories(localeFilter, false, false) else emptyList()
            val includedFeaturedResult =
                if (includeFeatured) repository.getFeatured(localeFilter) else emptyList()
            // Regions are built only when expandAll is set and the filter has a country.
            val regionsInfoResult = if (expandAll && localeFilter.country != null) {
                var regionFilter = localeFilter
                var filterRegions: MutableList<Category> =
                    AppContainer.getInstance().bookmarkDao.getCategories(
                        regionFilter,
                        true,
                        false
                    )
                // When a country has exactly one region and none is selected yet, that region is
                // selected and its own sub-regions are fetched. For example, a country whose
                // single region R has three sub-regions yields three Region entries under R.
                if (filterRegions.size == 1 && regionFilter.region == null) {
                    regionFilter = regionFilter.clone()
                    regionFilter.region = filterRegions[0]
                    filterRegions = AppContainer.getInstance().bookmarkDao.getCategories(
                        regionFilter,
                        true,
                        false
                    )
                }
                // Fewer than two regions produces no region info.
                if (filterRegions.size > 1) {
                    // The label shows the selected region's name, else the country's name, else an
                    // empty string.
                    val selectedRegionFilter = regionFilter.let { filterInRegion ->
                        filterInRegion.region?.displayName ?: filterInRegion.country?.name ?: ""
                    }

                    val regions = mutableListOf<Region>()
                    for (region in filterRegions) {
                        // Each region gets its own filter clone with a title, the parent's title
                        // and a key built from the region slug.
                        val regionLocalFilter = regionFilter.clone()
                        regionLocalFilter.region = region
                        regionLocalFilter.setTitle(region.displayName)
                        regionLocalFilter.parentTitle = regionFilter.title
                        regionLocalFilter.setKey("region.${region.slug}")
                        regions.add(Region(region.displayName, region.position, regionLocalFilter))
                    }
                    RegionsInfo(selectedRegionFilter, regions)
                } else null
            } else null

            // The third argument true fetches the advertised categories, and only when the app's
            // catalog configuration enables them.
            val adverRes = if (AppContainer.getInstance().appConfiguration.catalog.showAdvertised) {
                repository.getCategories(localeFilter, false, true)
            } else emptyList()

            PublicationsSearchResult(
                localeFilter,
                Resource.SuccessResource(mutableListOf<CatalogSection>().apply {
                    addAll(
                        CatalogUtils.groupNewspapers(
                            newspapers,
                            localeFilter.orderBy,
                            localeFilter.groupBy
                        ).run {
                            // Local publications are moved first only when isPromoteLocals holds
                            // for the top list matching the content type. The country code passed
                            // may be null.
                            if (localeFilter.contentType == CatalogSection.ContentType.Magazine && PubHubConfiguration.isPromoteLocals(
                                    Type.TopMagazines
                                ) ||
                                localeFilter.contentType == CatalogSection.ContentType.Newspaper && PubHubConfiguration.isPromoteLocals(
                                    Type.TopNewspapers
                                )
                            ) {
                                // Promote local publications for this content type
                                CatalogUtils.moveLocalsFirst(
                                    this,
                                    configLazy.value?.locale?.countryCode
                                )
                            } else {
                                this
                            }
                        }
                    )

                    // In FeaturedByHotSpot mode, featured content sections are appended after the
                    // grouped publications.
                    if (localeFilter.mode == NewspaperFilter.Mode.FeaturedByHotSpot) {
                        addAll(featuredContentRepository.getFeaturedContent(localeFilter)
                            .map { CatalogSection.create(it) })

                    }
                }, false
                ),
                includedLists,
                includedLocalResult,
                includedFeaturedResult,
                regionsInfoResult,
                adverRes
            )
        }.observeOn(AndroidSchedulers.mainThread())
        // Results are applied only while this search's loading state is still current
        val observer = single.subscribe({
            if (resultsLiveData.getValue() == currentResults) {
                resultsLiveData.setValue(Resource.SuccessResource(it, false))
            }
        }, {
            if (resultsLiveData.getValue() == currentResults) {
                // The error form is built from the loading value, so it carries the previous data
                // through toError.
                val err = resultsLiveData.getValue()?.toError("", true)
                resultsLiveData.setValue(err)
            }
        })
        // Stored so that the next search, disposeSearch or cancelSearch can dispose it.
        searchDisposable = observer
    }

    fun onQueryChanged(query: String) {
        // Queries only reach search after the debounce in init; repeated queries within 300 ms are
        // coalesced.
        querySubject.onNext(query)
    }
}
