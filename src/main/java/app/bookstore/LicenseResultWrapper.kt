/*
 * Same mapping as LicenseRefresher: the incoming result is replaced by a ReaderResult built from
 * the captured license and null.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

class LicenseResultWrapper(private val license: License) : (BookManager.ReaderResult) -> BookManager.ReaderResult {
    override fun invoke(result: BookManager.ReaderResult): BookManager.ReaderResult {
        return BookManager.ReaderResult(license, null)
    }
}
