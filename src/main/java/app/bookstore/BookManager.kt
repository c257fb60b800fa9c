package app.bookstore

import books.BooksRepository
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Opens the user's books: it holds the books repository and the service manager the book flow
 * works with.
 */
class BookManager(val booksRepository: BooksRepository, val serviceManager: ServiceManager)
