/*
 * Splits a pair of lists into newspaper hub items (first) and books (second), and posts each to
 * the owner. It then passes ResultsLoadedNotifierAlt with the sections to runWhenReady.
 */
package publications.hub

import com.evsanor.pressreader.android.core.catalog.CatalogSection

class HubListsLoadedHandler(private val owner: PublicationDetailsViewModel, private val items: List<CatalogSection>) :
    (Pair<List<*>, List<*>>) -> Unit {
    override fun invoke(lists: Pair<List<*>, List<*>>) {
        val newspaperHubItems = lists.first
        val books = lists.second
        owner.newspaperHubItems.post(newspaperHubItems)
        owner.books.post(books)
        owner.runWhenReady(ResultsLoadedNotifierAlt(owner, items))
    }
}
