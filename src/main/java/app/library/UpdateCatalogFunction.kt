package app.library

class UpdateCatalogFunction(val viewModel: MyLibraryViewModel) : Function1<Unit, Any?> {

    /**
     * Builds the catalog update first; refreshLibrary is attached to it through flatMap().
     */
    override fun invoke(unit: Unit): Any? {
        val catalogUpdate = viewModel.updateMyLibraryBookItemsCatalog.update()
        val refreshLibrary = RefreshLibraryFunction(viewModel)
        return catalogUpdate.flatMap(refreshLibrary)
    }
}
