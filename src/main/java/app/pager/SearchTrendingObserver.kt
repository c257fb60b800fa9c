/*
 * Shows trending searches from the view model's suggestions value, not from the resource argument.
 * A successful but empty result shows the no-trending message. Any other result binds the loading
 * status and, when data exists, fills the suggestions view through runAfterLayout.
 */
package app.pager

import app.binding.PublicationsHubBinding
import app.catalog2.SearchItem
import app.common.bindLoadingStatus
import app.search2.SearchSuggestionsUpdater
import app.ui.runAfterLayout
import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchTrendingObserver(
    private val fragment: SearchFragment
) : (Resource<List<SearchItem>>) -> Unit {

    override fun invoke(resource: Resource<List<SearchItem>>) {
        val view = fragment.view
        val viewModel = fragment.viewModel

        val trending = viewModel.suggestions.value
        if (view != null && trending != null) {
            val current = viewModel.suggestions.value
            // The Success check means empty data inside a non-Success resource still goes to
            // bindLoadingStatus instead of the message.
            if (current is Resource.Success && current.data.isEmpty()) {
                val errorMessage = fragment.resources.getString(R.string.search_no_trending)
                view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)?.showMessage(errorMessage)
            } else {
                bindLoadingStatus(
                    trending,
                    view.findViewById<LoadingStatusView>(R.id.search_loading_status_view),
                    null
                )
                val trendingSearches = trending.data
                // With null data, the suggestions view keeps its previous contents.
                if (trendingSearches != null) {
                    val binding = fragment.bindingAs<PublicationsHubBinding>()
                    runAfterLayout(
                        binding.suggestionsView,
                        SearchSuggestionsUpdater(binding.suggestionsView, trendingSearches)
                    )
                }
            }
        }
    }
}
