/*
 * Reacts to a book picked in search by clearing the selection in the view model. It then opens
 * that book's details through the dialog router, passing the book's cid under KEY_BOOK_ID.
 */
package app.pager

import android.os.Bundle
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

class BookSelectedObserver(private val fragment: SearchFragment) :
    (Book?) -> Unit {
    override fun invoke(book: Book?) {
        if (book != null) {
            fragment.viewModel.selectedBook.setValue(null)
            val bundle = Bundle()
            bundle.putString(KEY_BOOK_ID, book.cid)

            AppContainer.getInstance().cacheManager.openBookDetails(
                fragment.dialogRouter, bundle
            )
        }
    }

    companion object {
        public const val KEY_BOOK_ID: String = "book_id"
    }
}
