package app.search

import app.di.AppContainer
import app.catalog4.CatalogClient
import catalogclient.CatalogOptions
import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource
import java.util.concurrent.TimeUnit

class PublicationsSearchViewModel {

	val queries = su.b_2<PublicationsSearchQuery>()
	var sorting = CatalogClient.CatalogSorting.Relevance

	var searchSubscription: nu.c_2? = null
	var searchDisposable: eu.g_2<*>? = null
	var catalogDisposable: eu.g_2<*>? = null
	val api = xu.f_2.a { AppContainer.getInstance().getCatalogApi() } as xu.l_2
	/**
	 * The 18 here is the same number SearchResultConsumer checks a page against.
	 */
	val fetcher = CatalogClient(CatalogOptions(18))
	var filter = CatalogFilters.defaultFilter()


    val searchState = u4.n_2<Resource<PublicationsSearchResult>>()

    init {
        searchState.k(Resource.EmptyResource())
        val observable: xt.i_2<PublicationsSearchQuery> = gu.x(queries)
        val unit = TimeUnit.MILLISECONDS
        val debounced = observable.e(300L).p(tu.a_2.b).j(yt.a_2.a())
        val handler = SearchQueryHandler2(this)
        // Every query passed to search reaches SearchQueryHandler2 through this chain.
        searchSubscription = debounced.k { handler(it) } as nu.c_2
    }

    fun cancelPending() {
		// Fields are nulled after disposal, so calling this again does nothing.
		catalogDisposable?.let { bu.b_2.dispose(it) }
		catalogDisposable = null
		searchDisposable?.let { bu.b_2.dispose(it) }
		searchDisposable = null
	}

    /**
     * The filter is always reset; returns true only if a non-empty state was replaced.
     */
    fun resetState(): Boolean {
        filter = CatalogFilters.defaultFilter()
        if (searchState.d() !is Resource.EmptyResource<*>) {
            searchState.k(Resource.EmptyResource())
            return true
        }
        return false
    }


	/**
	 * Only queues the query; the handler decides whether it differs enough to search.
	 */
	fun search(query: String, sorting: CatalogClient.CatalogSorting) {
		val searchQuery = PublicationsSearchQuery(query, sorting)
		queries.q(searchQuery)
	}
}
