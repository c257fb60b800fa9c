package app.search

import app.ui2.Resource

/** A failed suggestions request ([SearchQueryHandler]'s) leaves the suggestions in its error. */
class SuggestionsErrorHandler(private val viewModel: CatalogViewModel) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val throwable = p1 as Throwable
        viewModel.suggestions.setValue(Resource.ErrorResource(throwable, throwable.message ?: ""))
    }
}
