/*
 * Discards the value it receives and requests a fresh license for the captured book, honouring the
 * forceRefresh flag.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

class BookLoadAction(
    private val owner: BookManager,
    private val book: Book,
    private val forceRefresh: Boolean
) : (Unit) -> Any? {
    override fun invoke(unit: Unit): Any? {
        return BookManager.requestLicense(owner, book, forceRefresh)
    }
}
