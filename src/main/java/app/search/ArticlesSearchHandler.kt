/*
 * Runs a paged article search for the given parameters, starting at page 0 with the view model's
 * page size, and routes the outcome to ArticleSearchResultHandler or ArticleSearchErrorHandler.
 * Null parameters or an empty query instead cancel any pending fetch and publish an empty
 * resource.
 */
package app.search

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import search.SearchParams
import app.ui2.Resource

internal class ArticlesSearchHandler(
    private val viewModel: CatalogViewModel
) : (SearchParams?) -> Unit {
    override fun invoke(queryParams: SearchParams?) {
        if (queryParams != null) {
            val code = queryParams.selector.query()
            if (!code.isNullOrEmpty()) {

                // Clearing disposes any in-flight search first, so an older response cannot be
                // delivered after this one starts.
                viewModel.fetchDisposable.clear()
                viewModel.page = 0

                // The loading state exists only when results already held a value. It is null on
                // the first search and is handed to both handlers as is.
                val loadingState: Resource.Loading<ArticlesSearchResult>? =
                    viewModel.results.value?.let { it.toLoading(isPagedLoading = true) }?.also {
                        viewModel.results.setValue(it)
                    }

                viewModel.fetchDisposable.add(
                    viewModel.search(
                        queryParams.selector,
                        queryParams.contributor,
                        0,
                        viewModel.pageSize
                    ).subscribe(
                        ArticleSearchResultHandler(
                            viewModel,
                            loadingState,
                            queryParams
                        )::invoke,
                        ArticleSearchErrorHandler(
                            viewModel,
                            loadingState
                        )::invoke
                    )
                )
                return
            }
        }
        viewModel.fetchDisposable.clear()
        viewModel.results.setValue(Resource.EmptyResource<ArticlesSearchResult>())
    }
}
