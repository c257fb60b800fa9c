/*
 * Holds search results and filter data as live data, exposed to the screen through FilterSource.
 * The catalog is read from the repository's filter only on first use. onCleared drops
 * subscriptions, cancels any running search and releases the catalog page loader.
 */
package publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui2.ReaderModelSource
import search.model.SearchResults
import app.search.CatalogLoader
import search.repository.SearchRepository
import io.reactivex.disposables.CompositeDisposable

class SearchViewModel2(resourcesManager: ReaderModelSource, private val searchRepository: SearchRepository)
    : ViewModel(), FilterSource
{
    private val catalogLazy = lazy { searchRepository.filter.catalog }
    private val pageManager = CatalogLoader(8, 2)
    private val resultsLiveData = MutableLiveData<SearchResults>()
    private val stateLiveData = MutableLiveData<FilterSource.FilterData>()
    private var disposables = CompositeDisposable()

    override fun onCleared() {
        // clear disposes current subscriptions but leaves the container usable.
        disposables.clear()
        searchRepository.cancelSearch()
        pageManager.release()
    }

    override fun getFilterData(): androidx.lifecycle.LiveData<FilterSource.FilterData> = stateLiveData

    override fun getResults(): MutableLiveData<SearchResults> = resultsLiveData

}
