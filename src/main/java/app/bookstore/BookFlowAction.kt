/*
 * Once a book's access level is known, opens the stored book through the manager, with a launcher
 * that starts a purchase screen.
 */
package app.bookstore

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment
import ek.LocalBook
import ti.BookAccess
import io.reactivex.disposables.CompositeDisposable

class BookFlowAction(
    private val book: LocalBook,
    private val owner: BookManager,
    private val activity: Activity,
    private val fragment: RouterFragment,
    private val disposable: CompositeDisposable
) : (BookAccess) -> Unit {
    override fun invoke(access: BookAccess) {
        // Opens as a sample only when the book is a sample and access is not Full. A sample with
        // Full access opens in full, and so does a non-sample.
        owner.openBook(
            book.book,
            access !is BookAccess.Full && book.isSample,
            activity,
            fragment,
            PurchaseIntentLauncher(book, activity),
            disposable,
        )
    }
}
