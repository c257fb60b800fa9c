/*
 * Stores a fetched book list as the repository's cache. It then walks the list and adds each book
 * the account manager finds no items for, matched by cid, as a new local library item.
 */
package app.account.books

import app.dispatch.IssueItem
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import library.LibraryItemStore
import localbooks.LocalBook

internal class BooksSyncAction(private val owner: DefaultBooksRepository) : (MutableList<Book>) -> Unit {
    override fun invoke(result: MutableList<Book>) {
        // The list reference itself is stored, not a copy.
        owner.cachedBooks = result
        for (book in result) {
            val booksInLibrary = AppContainer.getInstance().accountManager.findItemsByCid(book.cid)
            // Books not yet in the library are added as local items
            if (booksInLibrary.isEmpty()) {
                val item: IssueItem = LocalBook(book, null)
                // The item's state is set from the library store before addItem, so the item is
                // added already carrying that state.
                item.state = LibraryItemStore.getState(item)
                AppContainer.getInstance().accountManager.addItem(item, false)
            }
        }
    }

}
