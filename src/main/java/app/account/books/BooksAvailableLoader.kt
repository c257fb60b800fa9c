/*
 * Picks the source of the first book page from an availability flag: the repository's paged books
 * for the filter, 20 per page, or an empty page wrapped in a Single.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class BooksAvailableLoader(
    val catalog: DefaultBooksRepository,
    val filter: NewspaperFilter
) : Function1<Boolean, Any> {
    val pageSize = 20

    override fun invoke(isBooksAvailable: Boolean): Any {
        return if (isBooksAvailable) {
            // null is passed as the query argument.
            catalog.getBookPagedResults(filter, null, pageSize)
        } else {
            Single.just(BookPagedResult())
        }
    }
}
