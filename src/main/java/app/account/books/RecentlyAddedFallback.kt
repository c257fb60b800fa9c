/*
 * Checks that a book page holds at least minCount books; a null book list counts as zero. A short
 * page triggers a load of minCount newreleases books with the default filter, passed through
 * ShortResultFallback. Otherwise the page is returned unchanged. For example, with minCount 6, a
 * page of 4 books triggers the load.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import ui.BookCategory
import io.reactivex.Single

class RecentlyAddedFallback(
    val minCount: Int,
    val catalog: DefaultBooksRepository
) : Function1<BookPagedResult, Any> {
    override fun invoke(result: BookPagedResult): Any {
        return if (result.books?.size ?: 0 < minCount) {
            catalog.loadFilteredBooks(
                minCount,
                null,
                NewspaperFilterFactory.createDefault(),
                listOf(BookCategory.newreleases)
            ).flatMap(FunctionMapper(ShortResultFallback(minCount), 0))
        } else {
            Single.just(result)
        }
    }
}
