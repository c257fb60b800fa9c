package app.bookstore

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import app.di3.FunctionAdapter2
import analytics2.MappingFunction
import trial.FunctionMapper
import app.listeners2.SourceMapper
import xt.u_2
import java.util.Calendar

class BookOpenFlow(
    private val owner: BookManager,
    private val forceRefresh: Boolean
) : (Book) -> u_2<*> {
    override fun invoke(bookWithContent: Book): u_2<*> {
        val existingBook = owner.findLocalBook(bookWithContent)
        val license = existingBook?.license
        // The local branches need both a stored book and its license.
        val single = if (existingBook != null && license != null) {
            // First match wins: a sample without forceRefresh skips the expiry and version checks.
            when {
                (existingBook.isSample && !forceRefresh) -> owner.prepareBook(bookWithContent, false).n(
                    FunctionAdapter2(BookLoadAction(owner, bookWithContent, forceRefresh), 1)
                )
                // Expired license: renew it, falling back to the stored one on failure
                (Calendar.getInstance().time.time > (license.period.endDate?.time ?: 0L)) -> {
                    // A missing end date compares as 0 ms, so it takes this renewal path.
                    owner
                        .renewLicense(existingBook, null)
                        .u(ErrorResumeFunction(BookCancelHandler(owner, existingBook)))
                }
                // Stored content differs from the new one: clear it before reading the license
                (existingBook.book.let { storedBook ->
                    storedBook?.content?.version != null &&
                        bookWithContent.content?.version != null &&
                        storedBook.content?.version != bookWithContent.content?.version
                }) -> {
                    // Clearing runs inside the callable before the license load; a null version on
                    // either side skips this branch.
                    u_2.q(SwitchableCallable(owner, bookWithContent, 0))
                        .n(MappingFunction(LicenseChainAction(owner, existingBook, license), 1))
                }
                else -> {
                    owner
                        .loadLocalLicense(existingBook)
                        .s(ResultMapFunction(LicenseRefresher(license)))
                }
            }
        } else {
            owner
                .prepareBook(bookWithContent, forceRefresh)
                .n(
                    FunctionMapper(
                        BookPurchaseChain(owner, bookWithContent, forceRefresh, existingBook),
                        1
                    )
                )
        }
        // Pairs the result with the incoming book, not the stored copy.
        return single.s(SourceMapper(BookWithResultMapper(bookWithContent), 1))
    }
}
