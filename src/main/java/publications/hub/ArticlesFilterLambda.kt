package publications.hub

import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import app.ui2.ResourceStates

class ArticlesFilterLambda(private val target: u4.l_2<Boolean>, private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val liveData = target
        val bool: Boolean = viewModel.hasQuery.d() ?: false
        val currentSearchType = viewModel.searchType.d()
        val state = SearchResultsAdapter.ItemType.Articles
        // On the Articles tab this is true once article results stop loading. Other tabs follow
        // hasQuery, with null counting as false.
        liveData.k(if (currentSearchType == state) !ResourceStates.isLoading(viewModel.articleResults.d()) else bool)
    }
}
