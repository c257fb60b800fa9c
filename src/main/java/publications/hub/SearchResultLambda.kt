/*
 * Whenever a watched source changes, replaces the mediator's value with the combined publication
 * result that combinePublicationResults builds from the view model.
 */
package publications.hub

import androidx.lifecycle.MediatorLiveData
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource

class SearchResultLambda(private val target: MediatorLiveData<Resource<PublicationsSearchResult>>, private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        target.setValue(SearchViewModel.combinePublicationResults(viewModel))
    }
}
