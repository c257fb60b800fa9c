/*
 * Publishes received search items with a trending header placed first, then hands the updated
 * viewModel.items to the callback.
 */
package app.search

import app.catalog2.SearchItem
import app.ui2.Resource

class HeaderInsertHandler(
    private val viewModel: CatalogViewModel,
    private val callback: (Resource<List<SearchItem>>) -> Unit
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST") val items = p1 as List<SearchItem>
        val list = ArrayList<SearchItem>()
        list.add(SearchItem.TrendingHeader)
        // Index 1 is right after the header; with 3 items the list holds 4.
        list.addAll(1, items)
        viewModel.items = viewModel.items.withData(list)
        callback(viewModel.items)
    }
}
