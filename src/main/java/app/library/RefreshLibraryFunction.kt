package app.library

class RefreshLibraryFunction(val viewModel: MyLibraryViewModel) : io.reactivex.functions.Function<Unit, io.reactivex.Single<List<app.catalog2.CatalogEntry>>> {

    /**
     * Each refresh builds a fresh chain: ResultCallable kind 1, then the mapper, then both handlers
     * in that order.
     */
    override fun apply(unit: Unit): io.reactivex.Single<List<app.catalog2.CatalogEntry>> {
        val source = io.reactivex.Single.fromCallable(app.account.ResultCallable(viewModel, 1))
        val itemsMapper = LibraryItemsMapper(viewModel)
        val items = source.map(itemsMapper)
        val itemsLoadedHandler = ItemsLoadedHandler(viewModel)
        val loadedItems = items.doOnSuccess(itemsLoadedHandler)
        val itemsProcessedHandler = ItemsProcessedHandler(viewModel)
        return loadedItems.doOnSuccess(DispatchingCallback(itemsProcessedHandler, 0))
    }
}
