/*
 * Runs one of two blocking jobs selected by kind, for use as a Callable. The untyped fields are
 * cast to the types each branch needs.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import gk.LibraryItemStore
import java.io.IOException
import java.util.concurrent.Callable

class SwitchableCallable(
    private val owner: Any,
    private val book: Any,
    private val kind: Int
) : Callable<Any?> {
    @Throws(IOException::class)
    override fun call(): Any? {
        return when (kind) {
            // Kind 0 clears a local book's download, content, pages and files without changing its
            // sample flag.
            0 -> {
                (owner as BookManager).findLocalBook(book as Book)?.let {
                    it.stopDownload()
                    it.clearContent()
                    it.clearPages()
                    it.downloadProgress.set(0)
                    LibraryItemStore.removeFiles(it.libraryId, it.contentPath())
                    LibraryItemStore.update(it)
                }
                // Returns Unit even when no local book exists, because RxJava 2 fromCallable
                // treats a null result as an error.
                Unit
            }
            else -> KyMWebViewerLayout.readContent(owner as KyMWebViewerLayout, book as String)
        }
    }
}
