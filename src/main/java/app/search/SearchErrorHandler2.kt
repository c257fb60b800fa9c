/*
 * Handles a failed search. Only while searchState still holds the state this search began with
 * does it replace it with copyWith("", true), so a superseded search cannot overwrite newer state.
 */
package app.search

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource

class SearchErrorHandler2(
    private val viewModel: PublicationsSearchViewModel,
    private val expectedResult: Resource.LoadingResource<PublicationsSearchResult>?,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (viewModel.searchState.getValue() == expectedResult) {
            val current = viewModel.searchState.getValue()
            viewModel.searchState.setValue(current?.copyWith("", true))
        }
    }
}
