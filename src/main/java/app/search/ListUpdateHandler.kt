/*
 * Replaces the data of viewModel.history with the received entries, then passes the updated
 * history state to the callback.
 */
package app.search

import app.ui2.Resource
import search.HistoryEntry

class ListUpdateHandler(
    private val viewModel: CatalogViewModel,
    private val callback: (Resource<List<HistoryEntry>>) -> Unit
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST") val entries = p1 as List<HistoryEntry>
        viewModel.history = viewModel.history.withData(entries)
        callback(viewModel.history)
    }
}
