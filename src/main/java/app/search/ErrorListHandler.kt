/*
 * Records a failure in viewModel.items, keeping its message or an empty string when it has none,
 * then passes the updated state to the callback.
 */
package app.search

import app.catalog2.SearchItem
import app.ui2.Resource

class ErrorListHandler(
    private val viewModel: CatalogViewModel,
    private val callback: (Resource<List<SearchItem>>) -> Unit
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val throwable = p1 as Throwable
        viewModel.items = viewModel.items.withError(
            throwable.message
            ?: "", false
        )
        callback(viewModel.items)
    }
}
