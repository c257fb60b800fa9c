package app.bookstore

import ek.LocalBook
import xt.u_2

class BookErrorFallback(
    private val book: LocalBook?,
    private val owner: BookManager
) : (Throwable) -> Any? {
    override fun invoke(error: Throwable): Any? {
        // Without a local book, the error is handed to u_2.m instead.
        return book?.let { owner.loadLocalLicense(it) } ?: u_2.m(error)
    }
}
