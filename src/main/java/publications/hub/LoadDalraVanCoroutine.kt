package publications.hub

/** Loads the sponsorship banner of a publications list (its view model's loadDalraVan). */
object LoadDalraVanCoroutine {
    fun load(viewModel: PublicationsListViewModel) = viewModel.loadDalraVan()
}
