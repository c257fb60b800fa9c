/*
 * Serves as a callback that replaces the repository's featuredResult with a success state built
 * from the loaded page and then passes that new state to the listener.
 */
package app.account.books

import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

class BookResultStateUpdater(
    val owner: DefaultBooksRepository,
    val callback: Function1<Resource<BookPagedResult>, Unit>
) : Function1<BookPagedResult?, Unit> {
    override fun invoke(result: BookPagedResult?) {
        owner.featuredResult.let {
            // The !! throws on a null page before featuredResult or the callback is touched.
            owner.featuredResult = it.toSuccess(result!!)
            callback(owner.featuredResult)
        }
    }
}
