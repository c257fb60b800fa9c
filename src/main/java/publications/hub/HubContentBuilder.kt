/*
 * Turns a search-result resource into a SearchResultState resource for the hub list by replacing
 * its data. Featured documents are put ahead of the newspapers only for a hot-spot view with no
 * other criteria. The view model's country filter can narrow the country list, and the current
 * DalraVan state is attached. When the resource does not carry a PublicationsSearchResult, its
 * data becomes null.
 */
package publications.hub

import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class HubContentBuilder(private val hubViewModel: PublicationsListViewModel) :
    (Resource<PublicationsSearchResult>) -> Resource<SearchResultState> {
    override fun invoke(result: Resource<PublicationsSearchResult>): Resource<SearchResultState> {
        var mutableResult: Resource<*> = result
        val hubItems = arrayListOf<HubItemView<*>>()
        val filter = hubViewModel.searchRepository.currentFilter
        // Featured documents are only shown for the plain hot spot view without any other criteria
        if (filter.mode == NewspaperFilter.Mode.FeaturedByHotSpot &&
            filter.category == null &&
            filter.country == null &&
            filter.language == null &&
            filter.region == null &&
            filter.searchText == null
        ) {
            // Featured content is fetched for the same filter and wrapped twice, first as HubItem
            // and then as HubItemView, so it can share one list with the newspaper rows that
            // follow it.
            hubItems += hubViewModel.featuredContentRepository.getFeaturedContent(filter)
                .map { HubItem.FeaturedDocumentItem(it) }.map { HubItemView.FeaturedContentDocument(it) }
        }

        val data: SearchResultState? = if (mutableResult.data is PublicationsSearchResult) {
            val hubFilter = hubViewModel.filter
            val filterCountry = hubFilter?.country

            // A country set on the view model's filter replaces the result's whole country list
            // with just that one country. filterIsInstance drops any entry that is not a Country.
            val countries = (filterCountry?.let { listOf(it) } ?: (mutableResult.data as PublicationsSearchResult).countries).filterIsInstance<Country>()
            // Hot-spot featuring counts as disabled when there is no current service.
            val hotSpotEnabled = PressReaderState.getCurrentService()
                ?.hotSpotEnabled ?: false
            SearchResultState(
                (mutableResult.data as PublicationsSearchResult).filter,
                hubItems + hubViewModel.toHubItems((mutableResult as Resource<PublicationsSearchResult>).data!!.newspapers),
                countries,
                (mutableResult.data as PublicationsSearchResult).categories.filterIsInstance<Category>(),
                (mutableResult.data as PublicationsSearchResult).languages.filterIsInstance<Language>(),
                (mutableResult.data as PublicationsSearchResult).regions,
                (mutableResult.data as PublicationsSearchResult).customCategories?.filterIsInstance<Category>(),
                isHotSpotFeatured = (mutableResult.data as PublicationsSearchResult).filter.mode == NewspaperFilter.Mode.FeaturedByHotSpot && hotSpotEnabled,
                dalraVanConfiguration = hubViewModel.dalraVanState.value
            )
        } else {
            null
        }

        mutableResult = mutableResult.withData(data)
        @Suppress("UNCHECKED_CAST")
        return mutableResult as Resource<SearchResultState>
    }
}
