package ek

import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * A book in the reader's library: the store's book, the licence it is read under, whether the
 * stored text is only its sample, and the text's file in the app's storage.
 */
class LocalBook(var book: Book?, var license: License?) {

    var isSample = false

    /** The library's id of the book; 0 before the library stores it. */
    var libraryId = 0L

    /** Percent of the text downloaded. */
    val downloadProgress = AtomicInteger(0)

    /** The running download of the text, if any. */
    var download: Disposable? = null

    fun stopDownload() {
        download?.dispose()
        download = null
    }

    /** The file that holds the book's text. */
    fun contentPath(): String =
        File(File(AppContainer.getInstance().context.filesDir, "books"), book?.cid ?: "book$libraryId").path + ".txt"

    fun clearContent() {
        File(contentPath()).delete()
    }

    /** The book's text is one page, so its pages go with its content. */
    fun clearPages() = clearContent()

    /** The stored text; null when none is downloaded. */
    fun readContent(): String? = File(contentPath()).takeIf { it.isFile }?.readText()

    fun writeContent(text: String) {
        File(contentPath()).apply { parentFile?.mkdirs() }.writeText(text)
        downloadProgress.set(100)
    }
}
