package app.library

/**
 * After a load, the selection keeps only the items still in the library, and the selection
 * stream gets the result.
 */
class ItemsProcessedHandler(val viewModel: MyLibraryViewModel) : (Any?) -> Unit {
    override fun invoke(entries: Any?) {
        val present = viewModel.itemCache.values.toHashSet()
        viewModel.selectedIds.retainAll(present)
        viewModel.selectedBooks.onNext(viewModel.selectedIds)
    }
}
