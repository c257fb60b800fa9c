/*
 * Defers calling the callback with the captured details until invoked without arguments.
 */
package app.bookstore

class OpenBookDetailsAction(
    private val callback: (BookManager.BookDetails) -> Unit,
    private val details: BookManager.BookDetails
) : () -> Unit {
    override fun invoke() {
        callback(details)
    }
}
