/*
 * On a catalog change, returns the library's update stream mapped so that each update recomputes
 * which local store filters are available. When any filters are allowed, they are stored as a new
 * SuccessResource. The current UI filter data is then reposted with the new allowed list.
 */
package publications.hub

import app.ui2.Resource.SuccessResource
import app.viewlayout.LocalStoreFilterManager
import events.CatalogChangedEvent

class ObserveCatalogChanges(private val viewModel: PublicationsHubViewModel) : (CatalogChangedEvent) -> Any {
    /**
     * An update does nothing when localStoreFilters has no data, and the mapped value is always
     * Unit.
     */
    override fun invoke(event: CatalogChangedEvent): Any = viewModel.booksRepository.getLibrary().observeUpdates().map { enabled ->
        viewModel.localStoreFilters.data?.let { filtersData ->
            viewModel.updateDownloadsAccess()
            LocalStoreFilterManager.getInstance().prepare(
                filtersData.filters
            )
            // This runs after prepare on the same filters. It reads hasDownloads as set by
            // updateDownloadsAccess just above.
            val allowed =
                LocalStoreFilterManager.getInstance().getAvailable(viewModel.hasDownloads, filtersData.filters, enabled)
            if (!allowed.isEmpty()) {
                viewModel.localStoreFilters = SuccessResource(
                    PublicationsHubViewModel.LocalStoreFilters(
                        filtersData.filters,
                        allowed
                    ),
                    false
                )
                // Nothing is reposted when uiEvents holds no value yet.
                viewModel.uiEvents.value?.let { data ->
                    viewModel.uiEvents.postValue(
                        FilterSource.FilterData(data.categories, data.countries, data.languages, data.regions, allowed)
                    )
                }
            }
        }
        Unit
    }
}
