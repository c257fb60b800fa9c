/*
 * Holds the books repository and a CompositeDisposable for book-loading subscriptions, and
 * disposes those subscriptions when the ViewModel is cleared.
 */
package app.books

import analytics.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bookstore.BookManager
import dalravan.DalraVanUseCases
import io.reactivex.disposables.CompositeDisposable
import repository.BooksRepository

class BooksViewModel(
    @JvmField val booksRepository: BooksRepository,
    openBookHelper: BookManager,
    analyticsService: AnalyticsTracker,
    getDalraVanUseCases: DalraVanUseCases
): ViewModel() {

    @JvmField
    val booksLoader = CompositeDisposable()
    private val books = MutableLiveData<Any>()
    private val loadingTrigger = MutableLiveData<Any>()
    private val openBook = MutableLiveData<Any>()

    public override fun onCleared() {
        // clear() disposes every subscription added so far but leaves the container usable, unlike
        // dispose().
        booksLoader.clear()
    }

}
