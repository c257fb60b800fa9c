package books

/**
 * The store of the user's books (purchased, sample and sponsored books). The library screen
 * keeps a reference to it.
 */
interface BooksRepository
