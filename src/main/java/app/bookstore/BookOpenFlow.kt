/*
 * Chooses how to get a reader license for a book and returns a Single of the book paired with the
 * result. A book with a stored local copy and license goes through one of four ordered branches.
 * Otherwise the book is prepared and a license requested, falling back to any stored license.
 */
package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import trial.FunctionMapper
import app.listeners2.SourceMapper
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.Calendar

class BookOpenFlow(
    private val owner: BookManager,
    private val forceRefresh: Boolean
) : (Book) -> Single<*> {
    override fun invoke(bookWithContent: Book): Single<*> {
        val existingBook = owner.findLocalBook(bookWithContent)
        val license = existingBook?.license
        // Both a local book and its license are needed for the local branches. If either is
        // missing, the flow takes the request path.
        val single: Single<BookManager.ReaderResult> = if (existingBook != null && license != null) {
            // Branches are tried in order, so a sample without forceRefresh requests a license
            // even if its stored license has expired.
            when {
                (existingBook.isSample && !forceRefresh) -> owner.prepareBook(bookWithContent, false).flatMap(
                    FunctionAdapter2(BookLoadAction(owner, bookWithContent, forceRefresh), 1)
                )
                // Expired license: renew it, falling back to the stored one on failure
                (Calendar.getInstance().time.time > (license.period.endDate?.time ?: 0L)) -> {
                    // A null end date counts as 0, so any positive current time treats the license
                    // as expired. A failed renewal falls back to the stored license.
                    owner
                        .renewLicense(existingBook, null)
                        .onErrorResumeNext(ErrorResumeFunction(BookCancelHandler(owner, existingBook)))
                }
                // Stored content differs from the new one: clear it before reading the license
                (existingBook.book.let { storedBook ->
                    storedBook?.content?.version != null &&
                        bookWithContent.content?.version != null &&
                        storedBook.content?.version != bookWithContent.content?.version
                }) -> {
                    // Versions are compared only when both are non-null, e.g. stored 3 versus new
                    // 4. The stored content is cleared first, then a result built from the stored
                    // license is returned.
                    Single.fromCallable(SwitchableCallable(owner, bookWithContent, 0))
                        .flatMap(MappingFunction(LicenseChainAction(owner, existingBook, license), 1))
                }
                else -> {
                    // Reloads the local license but replaces the result with one built from the
                    // license captured above.
                    owner
                        .loadLocalLicense(existingBook)
                        .map(ResultMapFunction(LicenseRefresher(license)))
                }
            }
        } else {
            // If the request fails, BookErrorFallback uses the stored license when a local book
            // exists, and re-emits the error otherwise.
            owner
                .prepareBook(bookWithContent, forceRefresh)
                .flatMap(
                    FunctionMapper(
                        BookPurchaseChain(owner, bookWithContent, forceRefresh, existingBook),
                        1
                    ) as Function<Any, Single<BookManager.ReaderResult>>
                )
        }
        // Pairs whichever result was produced with the incoming book.
        return single.map(SourceMapper(BookWithResultMapper(bookWithContent), 1))
    }
}
