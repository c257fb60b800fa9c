package app.bookstore

import ek.LocalBook
import io.reactivex.Single

class BookErrorFallback(
    private val book: LocalBook?,
    private val owner: BookManager
) : (Throwable) -> Any? {
    override fun invoke(error: Throwable): Any? {
        // Without a local book, the error is handed to Single.error instead.
        return book?.let { owner.loadLocalLicense(it) } ?: Single.error<BookManager.ReaderResult>(error)
    }
}
