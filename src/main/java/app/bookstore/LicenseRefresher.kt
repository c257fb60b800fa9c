/*
 * Discards the incoming result and returns a new ReaderResult holding the captured license and
 * null.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

class LicenseRefresher(private val license: License) : (BookManager.ReaderResult) -> BookManager.ReaderResult {
    override fun invoke(result: BookManager.ReaderResult): BookManager.ReaderResult {
        return BookManager.ReaderResult(license, null)
    }
}
