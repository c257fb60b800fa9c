/*
 * Drives the search fragment's view model from the search box. Each text change first goes to the
 * repository's query relay. A non-empty query then fans out to interest, book and article searches
 * and becomes the pending query, while an empty one resets the search. Submitting sends the
 * pending query; clear and close do nothing.
 */
package app.pager

import app.articles.ArticleSearch
import com.evsanor.pressreader.android.view.SearchView

class SearchListener(
    private val fragment: PublicationsSearchFragment
) : SearchView.SearchListener {

    override fun onQueryChanged(queryText: String): Unit = with(fragment.viewModel) {
        searchRepository.queryRelay.accept(queryText)
        val hasQuery = queryText.isNotEmpty()
        if (hasQuery) {
            started?.let { setQuery(queryText, it) }
            if (hasInterests) {
                searchInterests(queryText)
            }
            if (hasBookQuery) {
                searchBooks(queryText)
            }
            submitArticleSearch(
                ArticleSearch(
                    "",
                    "Articles"
                )
            )
            pendingQuery = queryText
            // Saves the current filter state alongside the pending query and empties resultCache.
            pendingFilterState.value = filterState.value
            resultCache.clear()
        } else {
            resetSearch()
            if (useRemoteSuggestions) {
                loadRecentSearches()
            }
        }

        // Whether the query is empty sets both hasQuery and hasLanguageFilter.
        hasQuery.also {
            this.hasQuery.value = it
            hasLanguageFilter.value = it
        }
    }

    override fun onSearchSubmitted() {
        fragment.viewModel.submitPendingQuery()
    }

    override fun onSearchCleared() = Unit

    override fun onSearchClosed() = Unit
}
