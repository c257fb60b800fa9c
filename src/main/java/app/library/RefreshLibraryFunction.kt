package app.library

class RefreshLibraryFunction(val viewModel: MyLibraryViewModel) : Function1<Unit, Any?> {

    /**
     * Each refresh builds a fresh chain: CaseCallable kind 1, then the mapper, then both handlers
     * in that order.
     */
    override fun invoke(unit: Unit): Any? {
        val source = io.reactivex.Single.fromCallable(app.account.CaseCallable(viewModel, 1))
        val itemsMapper = LibraryItemsMapper(viewModel)
        val items = source.map(itemsMapper)
        val itemsLoadedHandler = ItemsLoadedHandler(viewModel)
        val loadedItems = items.doOnSuccess(itemsLoadedHandler)
        val itemsProcessedHandler = ItemsProcessedHandler(viewModel)
        return loadedItems.doOnSuccess(DispatchingCallback(itemsProcessedHandler, 0))
    }
}
