package app.search

import app.catalog.SearchApi
import app.ui2.Resource

private class SearchQueryHandler(private val viewModel: CatalogViewModel) : (String?) -> Unit {
    override fun invoke(query: String?) {
        // Null and empty queries both publish an empty suggestions state without making a request.
        if (query.isNullOrEmpty()) {
            viewModel.searchDisposable.d()
            viewModel.suggestions.k(Resource.EmptyResource())
        } else {
            viewModel.searchDisposable.d()
            val single = SearchApi.searchRecommendations(query, 8).x().t(yt.a_2.a())
            val observer = eu.g_2(SuggestionsResultHandler(viewModel), SuggestionsErrorHandler(viewModel))
            single.b(observer)
            viewModel.searchDisposable.a(observer)
        }
    }
}
