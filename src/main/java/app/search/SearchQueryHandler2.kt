/*
 * Runs one debounced query against the catalog client. Empty text cancels and resets; text and
 * sorting unchanged from the current filter are ignored. Otherwise it builds a new filter, moves
 * searchState to its from() state and starts a fetch whose result and error handlers act only
 * while that state is still current.
 */
package app.search

import app.di.AppContainer
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import io.reactivex.android.schedulers.AndroidSchedulers

class SearchQueryHandler2(private val viewModel: PublicationsSearchViewModel) : (PublicationsSearchQuery) -> Unit {
    override fun invoke(query: PublicationsSearchQuery) {
        if (query.text.isEmpty()) {
            viewModel.cancelPending()
            viewModel.resetState()
        } else if (viewModel.filter.searchText != query.text || viewModel.sorting != query.sorting) {
            viewModel.sorting = query.sorting
            val searchText = query.text
            // A service already in the filter wins, else the current one is used; with neither,
            // the query is dropped but sorting has already changed.
            val service = if (viewModel.filter.services.isNotEmpty()) viewModel.filter.services[0] else AppContainer.getInstance().getServiceManager().getCurrentService()
            if (service != null) {
                // Changes go to a clone, which becomes both the view model's filter and the filter
                // carried in the result.
                val newFilter = viewModel.filter.clone()
                newFilter.searchText = searchText
                newFilter.setService(service)
                viewModel.filter = newFilter
                // Disposing the previous search first keeps its handlers from running after this
                // point.
                viewModel.cancelPending()
                // If searchState holds null, it is left as is and the handlers compare against
                // null.
                val searchState = viewModel.searchState.getValue()?.from()
                if (searchState != null) {
                    viewModel.searchState.setValue(searchState)
                }

                // Starts at offset 0; retry(3) allows up to four attempts before the error handler
                // runs.
                val single = viewModel.fetcher.searchPublications(service, searchText, 0, viewModel.sorting).retry(3)
                val builder = SearchResultBuilder(newFilter, viewModel)
                val results = single.map { builder(it) }.observeOn(AndroidSchedulers.mainThread())
                val consumer = SearchResultConsumer(viewModel, searchState)
                val errorHandler = SearchErrorHandler2(viewModel, searchState)
                val observer = results.subscribe({ consumer(it) }, { errorHandler(it) })
                viewModel.searchDisposable = observer
            }
        }
    }
}
