/*
 * Keeps the publication search state as LiveData and drives searches from a query stream. search()
 * pushes queries into a processor; init debounces them by 300 ms and hands the latest to
 * SearchQueryHandler2 on the main thread. That handler updates filter, sorting and searchState and
 * stores the running request in searchDisposable. cancelPending() disposes running work and
 * resetState() brings the filter and state back to their defaults.
 */
package app.search

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import app.di.AppContainer
import app.catalog4.CatalogClient
import catalogclient.CatalogOptions
import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource
import java.util.concurrent.TimeUnit
import androidx.lifecycle.MutableLiveData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class PublicationsSearchViewModel {

	/**
	 * Fed only by search() and subscribed once in init.
	 */
	val queries = PublishProcessor.create<PublicationsSearchQuery>()
	/**
	 * Sorting of the last dispatched search; SearchQueryHandler2 compares each incoming query
	 * against it to decide whether to search again.
	 */
	var sorting = CatalogClient.CatalogSorting.Relevance

	var searchSubscription: Disposable? = null
	/**
	 * The running search subscription, set by SearchQueryHandler2 and also reachable through
	 * request.
	 */
	var searchDisposable: Disposable? = null
	var catalogDisposable: Disposable? = null
	/**
	 * Resolved on first access, which happens in SearchResultBuilder while it maps results.
	 */
	val api = lazy { AppContainer.getInstance().getCatalogApi() }
	/**
	 * 18 is also the list size at which SearchResultConsumer marks a result as possibly having
	 * more.
	 */
	val fetcher = CatalogClient(CatalogOptions(18))
	var filter = CatalogFilters.defaultFilter()


    val searchState = MutableLiveData<Resource<PublicationsSearchResult>>()

    init {
        searchState.setValue(Resource.EmptyResource())
        // onBackpressureLatest keeps only the newest query when the consumer lags, so intermediate
        // queries from a burst are dropped.
        val observable: Flowable<PublicationsSearchQuery> = queries.onBackpressureLatest()
        val unit = TimeUnit.MILLISECONDS
        // A query is emitted only after 300 ms without a newer one; queries at 0, 100 and 250 ms
        // yield only the last, at 550 ms.
        val debounced = observable.debounce(300L, unit).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        val handler = SearchQueryHandler2(this)
        searchSubscription = debounced.subscribe { handler(it) } as Disposable
    }

    /**
     * The null checks make a repeated call do nothing further.
     */
    fun cancelPending() {
		catalogDisposable?.let { it.dispose() }
		catalogDisposable = null
		searchDisposable?.let { it.dispose() }
		searchDisposable = null
	}

    /**
     * Returns true only when the state actually changed; the filter is reset in both cases.
     */
    fun resetState(): Boolean {
        filter = CatalogFilters.defaultFilter()
        if (searchState.getValue() !is Resource.EmptyResource<*>) {
            searchState.setValue(Resource.EmptyResource())
            return true
        }
        return false
    }


	/**
	 * The query does not run directly: it passes the debounce in init first, so only the last of
	 * rapid calls is handled.
	 */
	fun search(query: String, sorting: CatalogClient.CatalogSorting) {
		val searchQuery = PublicationsSearchQuery(query, sorting)
		queries.onNext(searchQuery)
	}

	/** The running search, if any. */
	var request: Disposable?
		get() = searchDisposable
		set(value) {
			searchDisposable = value
		}

	/** Searches [query] within [filter] in the current sorting. */
	fun search(query: String, filter: NewspaperFilter) {
		// SearchQueryHandler2 reads this filter's services and searchText when the debounced query
		// arrives, so an unchanged text and sorting start no search.
		this.filter = filter
		search(query, sorting)
	}

	fun clear() = cancelPending()

	fun reset() = resetState()
}
