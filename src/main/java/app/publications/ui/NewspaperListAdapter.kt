/*
 * Subclasses NewspapersAdapter without adding any members, and passes every constructor argument
 * through unchanged; bookManager and booksRepository default to null when callers omit them.
 */
package app.publications.ui

import android.graphics.Point
import app.bookstore.BookManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.NewspapersAdapter
import io.reactivex.disposables.CompositeDisposable
import repository.BooksRepository

/**
 * Declared open so it can be subclassed in turn.
 */
open class NewspaperListAdapter(
    baseUrl: String,
    pageSize: Point,
    smartLoad: Boolean,
    subscription: CompositeDisposable,
    mode: NewspaperFilter.Mode,
    bookManager: BookManager? = null,
    booksRepository: BooksRepository? = null,
) :
    NewspapersAdapter(
        baseUrl,
        pageSize,
        smartLoad,
        subscription,
        mode,
        bookManager,
        booksRepository
    )
