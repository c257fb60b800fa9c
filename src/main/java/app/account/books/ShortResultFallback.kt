/*
 * Keeps a page only when it has fewer than minCount books and returns an empty page otherwise; for
 * example, with minCount 5, 3 books are kept and 7 are not.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class ShortResultFallback(val minCount: Int) :
    Function1<BookPagedResult, Any> {
    override fun invoke(result: BookPagedResult): Any {
        return if (result.books?.size ?: 0 < minCount) {
            Single.just(result)
        } else {
            Single.just(BookPagedResult())
        }
    }
}
