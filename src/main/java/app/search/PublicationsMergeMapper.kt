/*
 * Turns a page of search items into a publications search result whose newspapers list is the
 * previously loaded sections followed by newly found ones. Each item id is looked up as a catalog
 * section, and ids with no matching section are dropped.
 */
package app.search

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import sk.SearchItem
import app.ui2.Resource

private class PublicationsMergeMapper(
        private val previousPublications: List<CatalogSection>,
        private val repository: PublicationsSearchViewModel
) : (List<SearchItem>) -> PublicationsSearchResult {
    override operator fun invoke(publications: List<SearchItem>): PublicationsSearchResult {
        val found = ArrayList<CatalogSection>()
        for (item in publications) {
            val section = repository.api.value.findSection(null, item.id)
            if (section != null) {
                found.add(section)
            }
        }
        // Sections already in the previous list are filtered out, so a repeated item is not shown
        // twice. Duplicates within the new page itself are kept.
        val result = found.filterTo(ArrayList()) { result -> result !in previousPublications }
        // Previously loaded publications stay first, new ones are appended
        val merged = ArrayList<CatalogSection>()
        merged.addAll(previousPublications)
        merged.addAll(result)

        return PublicationsSearchResult(
            repository.query,
            Resource.Success(merged, false),
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            null
        )
    }
}
