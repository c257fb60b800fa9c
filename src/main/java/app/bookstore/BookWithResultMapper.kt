/*
 * Pairs a reader result with the catalog book captured at construction. BookOpenFlow uses it as
 * its last step.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

class BookWithResultMapper(private val book: Book) : (BookManager.ReaderResult) -> Pair<Book, BookManager.ReaderResult> {
    override fun invoke(result: BookManager.ReaderResult): Pair<Book, BookManager.ReaderResult> {
        return book to result
    }
}
