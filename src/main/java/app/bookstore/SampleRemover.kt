/*
 * Turns a stored sample into a full copy when the opened book is not a sample. It drops the
 * sample's download, content, pages and files, marks the book non-sample and persists it.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import gk.LibraryItemStore
import bus.EventBus
import kj.BookEvent

class SampleRemover(
    private val sample: Boolean,
    private val owner: BookManager
) : (Pair<Book, BookManager.ReaderResult>) -> Unit {
    override fun invoke(pair: Pair<Book, BookManager.ReaderResult>) {
        val (book) = pair
        // Nothing happens when opening as a sample, or when no local sample copy exists.
        if (!sample) {
            owner.findLocalBook(book)?.let { localBook ->
                if (localBook.isSample) {
                    localBook.stopDownload()
                    localBook.clearContent()
                    localBook.clearPages()
                    localBook.downloadProgress.set(0)
                    LibraryItemStore.removeFiles(localBook.libraryId, localBook.contentPath())
                    localBook.isSample = false
                    LibraryItemStore.update(localBook)
                    // Posted after the store update, so listeners see the book already saved as
                    // non-sample.
                    EventBus.instance.post(BookEvent(localBook, BookEvent.Type.SAMPLE_REMOVED))
                }
            }
        }
    }
}
