package app.account.books

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

class ShortResultFallback(val minCount: Int) :
    Function1<BookPagedResult, Any> {
    override fun invoke(result: BookPagedResult): Any {
        // Keeps result when it has fewer than minCount books (null counts as zero); otherwise
        // emits an empty result.
        return if (result.books?.size ?: 0 < minCount) {
            xt.u_2.r(result)
        } else {
            xt.u_2.r(BookPagedResult())
        }
    }
}
