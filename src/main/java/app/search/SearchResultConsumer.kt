package app.search

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource

class SearchResultConsumer(
    private val viewModel: PublicationsSearchViewModel,
    private val expectedResult: Resource.LoadingResource<PublicationsSearchResult>?,
) : (PublicationsSearchResult) -> Unit {

    override fun invoke(result: PublicationsSearchResult) {
        // The result is applied only while searchState.getValue() still equals the state this search
        // started with.
        if (viewModel.searchState.getValue() == expectedResult) {
            val list = result.newspapers.data()
            // a full page of 18 items means more results may follow
            val isLoadingMore = list != null && list.size == 18
            viewModel.searchState.setValue(Resource.SuccessResource(result, isLoadingMore))
        }
    }
}
