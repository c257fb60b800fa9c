/*
 * Searches the repository's local data source with the given filter, first clearing cached data
 * that clearIfExpired judges expired.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import java.util.concurrent.Callable

internal class CacheResetCallable(private val owner: DefaultBooksRepository, page: Int, query: String?, private val filter: NewspaperFilter) : Callable<BookPagedResult> {
    override fun call(): BookPagedResult {
        // The clear runs before the search, so expired entries are removed before the search reads
        // them.
        owner.localDataSource.clearIfExpired()
        return owner.localDataSource.booksSearch(filter)
    }
}
