/*
 * Appends a fetched page of books to the books sections of the hub list and publishes the new list
 * as a success state; every other section passes through unchanged.
 */
package publications.hub

import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogHelper
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView

class MergeBooksLambda(private val items: List<HubItemView<*>>, private val owner: PublicationsHubViewModel) : Function1<BookPagedResult, Unit> {
    override fun invoke(result: BookPagedResult) {
        val posts = items.map {
            when (it) {
                is HubItemView.Books -> {
                    // Old loader entries are dropped by keeping only single books, and one loader
                    // is re-added at the end only while another page exists, so there is never
                    // more than one.
                    val hasMore = result.nextPage != null
                    HubItemView.Books(
                        it.items.filterIsInstance<HubItem.SingleBook>()
                            .plus(result.books.map { book -> HubItem.SingleBook(book) })
                            .plus(if (hasMore) listOf(HubItem.Loader) else emptyList()),
                        CatalogHelper.createParams(null, 3), result.nextPage, it.standout)
                }
                else -> it
            }
        }
        owner.uiStateFlow.value = Resource.SuccessResource(posts, false)
    }
}
