/*
 * Handles a typed query. A null or empty query cancels pending suggestion requests and publishes
 * an empty resource. Otherwise a recommendations search is made with the query and 8, resubscribed
 * up to 3 times on error, and delivered on the main thread.
 */
package app.search

import app.catalog.SearchApi
import app.ui2.Resource
import io.reactivex.android.schedulers.AndroidSchedulers

internal class SearchQueryHandler(private val viewModel: CatalogViewModel) : (String?) -> Unit {
    override fun invoke(query: String?) {
        if (query.isNullOrEmpty()) {
            viewModel.searchDisposable.clear()
            viewModel.suggestions.setValue(Resource.EmptyResource())
        } else {
            viewModel.searchDisposable.clear()
            val single = SearchApi.searchRecommendations(query, 8).retry(3).observeOn(AndroidSchedulers.mainThread())
            val observer = single.subscribe(SuggestionsResultHandler(viewModel)::invoke, SuggestionsErrorHandler(viewModel)::invoke)
            viewModel.searchDisposable.add(observer)
        }
    }
}
