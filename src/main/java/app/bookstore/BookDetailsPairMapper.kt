/*
 * Turns a local book and its reader result, emitted together as a pair, into a
 * BookManager.BookDetails value.
 */
package app.bookstore

import ek.LocalBook

object BookDetailsPairMapper : (Pair<LocalBook, BookManager.ReaderResult>) -> BookManager.BookDetails {
    override fun invoke(pair: Pair<LocalBook, BookManager.ReaderResult>): BookManager.BookDetails {
        val (localBook, result) = pair
        return BookManager.BookDetails(localBook, result)
    }
}
