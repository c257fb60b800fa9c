/*
 * Requests a license for the book and ignores the upstream value. On failure it falls back to the
 * local book's stored license, or propagates the error when existingBook is null.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileFunctionAdapter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import ek.LocalBook

class BookPurchaseChain(
    private val owner: BookManager,
    private val book: Book,
    private val forceRefresh: Boolean,
    private val existingBook: LocalBook?
) : (Unit) -> Any? {
    override fun invoke(unit: Unit): Any? {
        return BookManager.requestLicense(owner, book, forceRefresh)
            .onErrorResumeNext(ProfileFunctionAdapter(BookErrorFallback(existingBook, owner), 0))
    }
}
