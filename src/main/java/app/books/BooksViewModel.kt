package app.books

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import app.bookstore.BookManager
import dalravan.DalraVanUseCases
import repository.BooksRepository

class BooksViewModel(
    @JvmField val booksRepository: BooksRepository,
    openBookHelper: BookManager,
    analyticsService: AnalyticsTracker,
    getDalraVanUseCases: DalraVanUseCases
): ViewModel() {

    @JvmField
    val booksLoader = zt.a()
    private val books = u4.n<Any>()
    private val loadingTrigger = u4.n<Any>()
    private val openBook = u4.n<Any>()

    /**
     * Called when the owning scope ends; the view model is not used afterwards, so booksLoader is
     * handled here.
     */
    public override fun onCleared() {
        booksLoader.d()
    }

}
