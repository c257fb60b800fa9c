/*
 * Appends a further page of article search results to the ones already shown and publishes the
 * combined list, but only while the search it belongs to is still the current one.
 */
package app.search

import app.ui2.Resource
import cards.CardContent
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticleSearchMoreHandler(
    private val viewModel: CatalogViewModel,
    private val callback: Resource.LoadingResource<ArticlesSearchResult>,
    private val previousItems: List<CardContent>
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The cast is unchecked, so a value that is not a List fails here with ClassCastException.
        @Suppress("UNCHECKED_CAST") val articles = p1 as List<CardContent>
        // Stale responses are dropped: nothing is published unless searchResults.getValue() still equals
        // this loading resource.
        if (viewModel.searchResults.getValue() == callback) {
            // The new list starts with previousItems followed by viewModel.articleCards, and
            // addItems then works on it with the received page; previousItems.size, e.g. 20, goes
            // into the result beside the list.
            val items = ArrayList<CardContent>()
            items.addAll(previousItems)
            items.addAll(viewModel.articleCards)
            viewModel.addItems(items, articles)
            viewModel.searchResults.setValue(
                Resource.SuccessResource(
                    ArticlesSearchResult(
                        items,
                        previousItems.size,
                        viewModel.searchArticleParams.query.text
                    ),
                    false
                )
            )
        }
    }
}
