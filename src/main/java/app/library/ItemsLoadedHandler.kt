package app.library

import app.catalog2.CatalogEntry
import io.reactivex.functions.Consumer

/** Replaces the view model's pending items with the items of the last load. */
class ItemsLoadedHandler(val viewModel: MyLibraryViewModel) : Consumer<List<CatalogEntry>> {
    override fun accept(entries: List<CatalogEntry>) {
        viewModel.pendingItems.clear()
        viewModel.pendingItems.addAll(viewModel.itemCache.values)
    }
}
