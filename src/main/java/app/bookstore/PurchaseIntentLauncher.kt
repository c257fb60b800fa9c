/*
 * Ignores the details it receives and starts the purchase activity built by the cache manager.
 */
package app.bookstore

import android.app.Activity
import app.di.AppContainer
import ek.LocalBook

class PurchaseIntentLauncher(
    private val book: LocalBook,
    private val activity: Activity
) : (BookManager.BookDetails) -> Unit {
    override fun invoke(details: BookManager.BookDetails) {
        val cacheManager = AppContainer.getInstance().cacheManager
        val storedBook = book.book
        val intent = cacheManager.createPurchaseIntent()
        // The result comes back to the activity's onActivityResult tagged with request code 10001.
        activity.startActivityForResult(intent, 10001)
    }
}
