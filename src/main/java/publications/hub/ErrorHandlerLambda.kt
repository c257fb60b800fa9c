/*
 * Error callback for a books request. It logs the throwable, then replaces the books value with an
 * error resource built from the current value, or with null if there is none.
 */
package publications.hub

import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import logging.Log2

class ErrorHandlerLambda(val viewModel: SearchViewModel) : kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    override fun invoke(p1: Throwable) {
        Log2.logger.exception(p1)
        val current = viewModel.books.getValue()
        // Keep the already loaded books alongside the error
        val resp: Resource<List<Book>>? = if (current != null) {
            val msg = viewModel.resourcesManager.getString(R.string.error_contacting_server)
            // The old data is read again from the same LiveData, so the error carries the books
            // already loaded. For example, with 20 books loaded, the error resource still holds
            // those 20.
            val old = viewModel.books.getValue()?.data
            current.error(msg, true, old, false)
        } else {
            null
        }
        viewModel.books.setValue(resp)
    }
}
