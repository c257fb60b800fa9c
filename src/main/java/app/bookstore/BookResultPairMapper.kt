/*
 * Pairs each local book it receives with the reader result captured at construction.
 */
package app.bookstore

import ek.LocalBook

class BookResultPairMapper(private val result: BookManager.ReaderResult) : (LocalBook) -> Pair<LocalBook, BookManager.ReaderResult> {
    override fun invoke(localBook: LocalBook): Pair<LocalBook, BookManager.ReaderResult> {
        return localBook to result
    }
}
