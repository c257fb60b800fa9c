/*
 * Publishes a search result as a success only while the view model's state still equals this
 * request's loading token, so a superseded search is ignored. The success flag is true only when
 * the newspapers outnumber previousList, for example 25 against 20.
 */
package app.search

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource

private class PublicationsResultHandler(
        private val repository: PublicationsSearchViewModel,
        private val requestToken: Resource.Loading<PublicationsSearchResult>,
        private val previousList: List<CatalogSection>
) : (PublicationsSearchResult) -> Unit {
    override fun invoke(result: PublicationsSearchResult) {
        if (repository.searchState.value == requestToken) {
            repository.searchState.setValue(
                Resource.Success(
                    result,
                    (result.newspapers.data()?.size ?: 0) > previousList.size
                )
            )
        }
    }
}
