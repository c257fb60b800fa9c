package app.search

import app.catalog.SearchApi
import app.ui2.Resource

/** The server's suggestions for the text typed ([SearchQueryHandler]'s request) become the suggestions shown. */
class SuggestionsResultHandler(private val viewModel: CatalogViewModel) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST") val terms = p1 as List<SearchApi.SearchTerm>
        viewModel.suggestions.setValue(Resource.SuccessResource(terms, false))
    }
}
