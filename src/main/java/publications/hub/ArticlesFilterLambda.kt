/*
 * Recomputes a Boolean in a MediatorLiveData each time a watched source changes: when the search
 * type is Articles it is true unless article results are loading, otherwise it mirrors hasQuery,
 * with null counting as false.
 */
package publications.hub

import androidx.lifecycle.MediatorLiveData
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import app.ui2.ResourceStates

class ArticlesFilterLambda(private val target: MediatorLiveData<Boolean>, private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val liveData = target
        val bool: Boolean = viewModel.hasQuery.getValue() ?: false
        val currentSearchType = viewModel.searchType.getValue()
        val state = SearchResultsAdapter.ItemType.Articles
        liveData.setValue(if (currentSearchType == state) !ResourceStates.isLoading(viewModel.articleResults.getValue()) else bool)
    }
}
