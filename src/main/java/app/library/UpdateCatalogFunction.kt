package app.library

class UpdateCatalogFunction(val viewModel: MyLibraryViewModel) : io.reactivex.functions.Function<Unit, io.reactivex.Single<List<app.catalog2.CatalogEntry>>> {

    /**
     * Builds the catalog update first; refreshLibrary is attached to it through flatMap().
     */
    override fun apply(unit: Unit): io.reactivex.Single<List<app.catalog2.CatalogEntry>> {
        val catalogUpdate = viewModel.updateMyLibraryBookItemsCatalog.update()
        val refreshLibrary = RefreshLibraryFunction(viewModel)
        return catalogUpdate.flatMap(refreshLibrary)
    }
}
