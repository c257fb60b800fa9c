/*
 * Callback that appends a newly fetched page of books to the books already held and publishes the
 * combined list through the view model.
 */
package publications.hub

import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

class AppendBooksLambda(private val books: List<Book>?, private val viewModel: SearchViewModel) : kotlin.jvm.functions.Function1<BookPagedResult, kotlin.Unit> {
    override fun invoke(t: BookPagedResult) {
        val all = java.util.ArrayList<Book>()
        // A null books list means the result holds only the new page.
        books?.let { all.addAll(it) }
        all.addAll(t.books)
        val target = viewModel.books
        // A success is published only while books already holds a value, otherwise the value is
        // set to null. The has-more flag is true when the page carries a next page token.
        val msg = if (target.getValue() != null)
            Resource.SuccessResource(all as MutableList<Book>, t.nextPageToken != null)
        else
            null
        target.setValue(msg)
        // The token is stored whichever branch was taken.
        viewModel.nextPageToken = t.nextPageToken
    }
}
