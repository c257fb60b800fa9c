package repository

/** The publication lists' name for the books repository. */
typealias BooksRepository = books.BooksRepository
