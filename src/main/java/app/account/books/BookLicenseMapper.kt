/*
 * Maps an active book license to a remote fetch of the books listed in its bookIds. Any error from
 * that fetch goes to FontClickListener through onErrorResumeNext.
 */
package app.account.books

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense
import io.reactivex.SingleSource

internal class BookLicenseMapper(private val parent: DefaultBooksRepository) : (BookActiveLicense) -> SingleSource<*> {
    override fun invoke(bookActiveSubscription: BookActiveLicense): SingleSource<*> {
        return parent.remoteDataSource.getBooks(bookActiveSubscription.bookIds).onErrorResumeNext(FontClickListener)
    }

}
