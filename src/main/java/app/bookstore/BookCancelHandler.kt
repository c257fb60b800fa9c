/*
 * Ignores the error it receives and falls back to the license stored for the captured local book.
 */
package app.bookstore

import ek.LocalBook

class BookCancelHandler(private val owner: BookManager, private val book: LocalBook) : (Throwable) -> Any? {
    override fun invoke(error: Throwable): Any? {
        return owner.loadLocalLicense(book)
    }
}
