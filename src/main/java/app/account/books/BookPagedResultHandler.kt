/*
 * Serves as a page callback that passes each loaded book page to the repository's local data
 * source to be flushed under the filter fixed at construction.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

class BookPagedResultHandler(
    val repository: DefaultBooksRepository,
    pageSize: Int,
    query: String?,
    val filter: NewspaperFilter
) : Function1<BookPagedResult, Unit> {
    override fun invoke(result: BookPagedResult) {
        repository.localDataSource.flushNewspapers(
            filter,
            result
        )
    }
}
