package app.bookstore

import android.app.Activity
import android.app.AlertDialog
import app.di.AppContainer
import books.BooksRepository
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import ek.LocalBook
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Log2
import ti.BookAccess

/**
 * Opens the user's books: it holds the books repository and the service manager the book flow
 * works with. A book opens under its licence from the store (whole, or as its sample); the store
 * refuses the licence of a book not paid for, and the book then shows its purchase path.
 */
class BookManager(val booksRepository: BooksRepository, val serviceManager: ServiceManager) {

    /** A licence the store gave and the book's text read under it (null before it is loaded). */
    class ReaderResult(val license: License, val content: String?)

    /** A library book and the result it was opened with. */
    class BookDetails(val localBook: LocalBook, val result: ReaderResult)

    /** The store refused the full licence of [book]: it is not paid for. */
    class LicenseRefusedException(val book: Book, cause: Throwable) : RuntimeException(cause.message, cause)

    /** The store's latest record of each book this manager was given, by cid. */
    private val knownBooks = HashMap<String, Book>()

    private val library get() = AppContainer.getInstance().getAccountManager()

    fun findLocalBook(book: Book?): LocalBook? =
        book?.let { b -> library.books.firstOrNull { it.book?.cid == b.cid } }

    /** The stored licence with the stored text; fails when the book holds no licence. */
    fun loadLocalLicense(localBook: LocalBook): Single<ReaderResult> = Single.fromCallable {
        ReaderResult(localBook.license ?: throw IllegalStateException("No licence stored"), localBook.readContent())
    }

    /** Readies the book for its licence: with [force] a stored copy's text is dropped to load again. */
    fun prepareBook(book: Book, force: Boolean): Single<Unit> = Single.fromCallable {
        synchronized(knownBooks) { knownBooks[book.cid] = book }
        if (force) findLocalBook(book)?.clearContent()
        Unit
    }

    fun renewLicense(localBook: LocalBook, reason: Any?): Single<ReaderResult> =
        localBook.book?.let { requestLicense(this, it, true) } ?: loadLocalLicense(localBook)

    /** A full licence always replaces the stored one; a sample licence only a non-full one, or with [force]. */
    fun applyLicense(localBook: LocalBook, license: License, force: Boolean) {
        if (force || license.isFull || localBook.license?.isFull != true) {
            localBook.license = license
            localBook.isSample = !license.isFull
        }
    }

    /** The book's record becomes the store's latest one. */
    fun updateMetadata(localBook: LocalBook) {
        val cid = localBook.book?.cid ?: return
        synchronized(knownBooks) { knownBooks[cid] }?.let { localBook.book = it }
    }

    /**
     * Opens the library book: whole when its licence is full, else as its sample (when it holds
     * one) with [PurchaseIntentLauncher] as its purchase.
     */
    fun openBook(localBook: LocalBook, activity: Activity, fragment: RouterFragment, disposables: CompositeDisposable) {
        disposables.add(
            loadLocalLicense(localBook)
                .map<Any?> { if (it.license.isFull) BookAccess.Full else BookAccess.Unknown }
                .onErrorReturn(ErrorLogMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { access -> BookFlowAction(localBook, this, activity, fragment, disposables)(access as BookAccess) }
        )
    }

    /**
     * Opens [book] under its licence (as its sample when [asSample]), saved in the library; its
     * text is loaded once. A sample offers [onPurchase]; errors go to [handleError].
     */
    fun openBook(
        book: Book?, asSample: Boolean, activity: Activity, fragment: RouterFragment?,
        onPurchase: (BookDetails) -> Unit, disposables: CompositeDisposable,
    ) {
        book ?: return
        @Suppress("UNCHECKED_CAST")
        val opened = (if (asSample) {
            prepareBook(book, false).flatMap { booksRepository.requestLicense(book, true) }
                .map { book to ReaderResult(it, null) }
        } else {
            BookOpenFlow(this, false)(book)
        }) as Single<Pair<Book, ReaderResult>>
        disposables.add(
            opened
                .doOnSuccess(SampleRemover(asSample, this))
                .flatMap { BookSaveAction(this, false)(it) }
                .map { @Suppress("UNCHECKED_CAST") BookDetailsPairMapper(it as Pair<LocalBook, ReaderResult>) }
                .map { details -> withContent(details) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showBook(activity, it, onPurchase) }, { BookErrorHandler(this, activity, fragment ?: RouterFragment())(it) })
        )
    }

    /** The details with the book's text, downloaded under the licence when none is stored. */
    private fun withContent(details: BookDetails): BookDetails {
        val localBook = details.localBook
        val text = localBook.readContent() ?: booksRepository
            .loadContent(localBook.book!!, !details.result.license.isFull)
            .blockingGet()
            .also { localBook.writeContent(it) }
        return BookDetails(localBook, ReaderResult(details.result.license, text))
    }

    /** The book reader's stand-in: the book's text; a sample offers its purchase. */
    private fun showBook(activity: Activity, details: BookDetails, onPurchase: (BookDetails) -> Unit) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(details.localBook.book?.title)
            .setMessage(details.result.content)
            .setNegativeButton(R.string.close, null)
        if (!details.result.license.isFull) {
            builder.setPositiveButton(R.string.book_buy) { _, _ -> OpenBookDetailsAction(onPurchase, details)() }
        }
        builder.show()
    }

    companion object {
        private const val TAG = "BookManager"

        /** The store's licence for [book]; a refused one fails with [LicenseRefusedException]. */
        @JvmStatic
        fun requestLicense(owner: BookManager, book: Book, force: Boolean): Single<ReaderResult> =
            owner.booksRepository.requestLicense(book, false)
                .map { ReaderResult(it, null) }
                .onErrorResumeNext { e: Throwable ->
                    Single.error(if (e is ResponseException && e.statusCode == 402) LicenseRefusedException(book, e) else e)
                }

        /**
         * A refused licence shows the book's purchase path: its sample, or its purchase; another
         * error is shown with its message.
         */
        @JvmStatic
        fun handleError(owner: BookManager, activity: Activity, fragment: RouterFragment, t: Throwable) {
            Log2.tag(TAG).error(t)
            if (activity.isFinishing) return
            if (t is LicenseRefusedException) {
                val book = t.book
                AlertDialog.Builder(activity)
                    .setTitle(book.title)
                    .setMessage(activity.getString(R.string.book_not_paid, book.title, book.price))
                    .setNeutralButton(R.string.book_read_sample) { _, _ ->
                        owner.openBook(book, true, activity, fragment, { purchase(activity) }, CompositeDisposable())
                    }
                    .setPositiveButton(R.string.book_buy) { _, _ -> purchase(activity) }
                    .show()
            } else {
                AlertDialog.Builder(activity).setMessage(t.message).setPositiveButton(R.string.btn_ok, null).show()
            }
        }

        /** The purchase: the navigator's purchase screen. */
        private fun purchase(activity: Activity) = AppContainer.getInstance().getCacheManager().openPurchase(activity)
    }
}
