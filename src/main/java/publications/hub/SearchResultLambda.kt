package publications.hub

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import core.Resource

class SearchResultLambda(private val target: u4.l_2<Resource<PublicationsSearchResult>>, private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Ignores the trigger value and posts the recombined publication results.
        target.k(SearchViewModel.combinePublicationResults(viewModel))
    }
}
