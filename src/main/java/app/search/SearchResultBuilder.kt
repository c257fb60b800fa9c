/*
 * Turns raw search hits into a PublicationsSearchResult by looking up each hit's cid in the
 * catalog API and keeping the newspapers found in hit order; hits without a newspaper are dropped.
 */
package app.search

import catalogapi.CatalogApi
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource
import searchmodel.PublicationSearchItem

class SearchResultBuilder(private val filter: NewspaperFilter, private val viewModel: PublicationsSearchViewModel) : (List<PublicationSearchItem>) -> PublicationsSearchResult {
    override fun invoke(publications: List<PublicationSearchItem>): PublicationsSearchResult {
        val list = ArrayList<Newspaper>()
        for (item in publications) {
            // Runs once per hit inside the map of the search Single; the first call resolves the
            // view model's lazy api.
            val newspaper = (viewModel.api.value as CatalogApi).getNewspaper(null, item.cid)
            if (newspaper != null) {
                list.add(newspaper)
            }
        }
        // Only the newspapers field carries data, as a success not marked as loading more; the
        // three lists are empty and the last two fields are null.
        return PublicationsSearchResult(filter, Resource.SuccessResource(list, false), listOf(), listOf(), listOf(), null, null)
    }
}
