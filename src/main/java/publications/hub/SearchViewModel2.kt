package publications.hub

import app.ui2.ReaderModelSource
import search.model.SearchResults
import app.search.CatalogLoader
import search.repository.SearchRepository

class SearchViewModel2(resourcesManager: ReaderModelSource, private val searchRepository: SearchRepository)
    : u4.v_2(), FilterSource
{
    // The catalog is read from the repository filter only on first access.
    private val catalogLazy = lazy { searchRepository.filter.catalog }
    private val pageManager = CatalogLoader(8, 2)
    private val resultsLiveData = u4.n_2<SearchResults>()
    private val stateLiveData = u4.n_2<FilterSource.FilterData>()
    private var disposables = zt.a_2()

    // Subscriptions are disposed first, then the pending search is cancelled and the page loader
    // released.
    override fun e() {
        disposables.d()
        searchRepository.cancelSearch()
        pageManager.release()
    }

    override fun getFilterData(): androidx.lifecycle.m<FilterSource.FilterData> = stateLiveData

    override fun getResults(): u4.n_2<SearchResults> = resultsLiveData

}
