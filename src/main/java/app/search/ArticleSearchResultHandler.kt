/*
 * Turns the first page of an article search into a success state and publishes it only for the
 * still-current search.
 */
package app.search

import app.ui2.Resource
import cards.CardContent
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import search.SearchParams

class ArticleSearchResultHandler(
    private val viewModel: CatalogViewModel,
    private val callback: Resource.Loading<ArticlesSearchResult>?,
    private val searchParams: SearchParams
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST") val articles = p1 as List<CardContent>
        // The list is built before the staleness check, so addItems runs even for a superseded
        // response; 0 goes where the more-handler passes previousItems.size, and the query text
        // comes from searchParams rather than the view model.
        val items = ArrayList<CardContent>()
        viewModel.addItems(items, articles)
        // Publishes only while searchResults.getValue() still equals this handler's loading resource, so
        // a response to a superseded search changes nothing.
        if (viewModel.searchResults.getValue() == callback) {
            viewModel.searchResults.setValue(
                Resource.SuccessResource(
                    ArticlesSearchResult(items, 0, searchParams.query.text),
                    false
                )
            )
        }
    }
}
