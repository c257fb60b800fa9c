/*
 * Persists a book together with its newly obtained license. An existing local copy is updated in
 * place; otherwise a new local book is created, stored and added to the account. It then emits
 * that local book paired with the same reader result.
 */
package app.bookstore

import app.di.AppContainer
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileMapAdapter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import ek.LocalBook
import gk.LibraryItemStore
import io.reactivex.Single

class BookSaveAction(
    private val owner: BookManager,
    private val forceRefresh: Boolean
) : (Pair<Book, BookManager.ReaderResult>) -> Single<*> {
    override fun invoke(pair: Pair<Book, BookManager.ReaderResult>): Single<*> {
        val (book, dataResult) = pair
        val license = dataResult.license
        // also returns its receiver, so a found book passes through unchanged and null falls
        // through to the elvis branch.
        val result = owner.findLocalBook(book).also {
            if (it != null) {
                owner.applyLicense(it, license, forceRefresh)
                owner.updateMetadata(it)
                LibraryItemStore.update(it)
            }
        } ?: LocalBook(book, license).also { localBook ->
            owner.applyLicense(localBook, license, forceRefresh)
            owner.updateMetadata(localBook)
            // The id returned by insert is stored on the book before the book is added to the
            // account manager.
            localBook.libraryId = LibraryItemStore.insert(localBook)
            AppContainer.getInstance().accountManager.addBook(localBook, false)
        }
        return Single
            .just(result)
            .map(ProfileMapAdapter(BookResultPairMapper(dataResult)))
    }
}
