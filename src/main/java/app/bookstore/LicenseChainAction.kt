/*
 * Reloads the local book's license and ignores the incoming value. The result is replaced by one
 * carrying the captured license and null.
 */
package app.bookstore

import app.catalog.KotlinResultMapper
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import ek.LocalBook

class LicenseChainAction(
    private val owner: BookManager,
    private val book: LocalBook,
    private val license: License
) : (Unit) -> Any? {
    override fun invoke(unit: Unit): Any? {
        return owner
            .loadLocalLicense(book)
            .map(KotlinResultMapper(LicenseResultWrapper(license), 1))
    }
}
