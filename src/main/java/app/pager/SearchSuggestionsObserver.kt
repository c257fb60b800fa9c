/*
 * Renders the view model's combined suggestions, not the resource passed in, into the search
 * screen's loading status and suggestions view.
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

class SearchSuggestionsObserver(
    private val fragment: SearchFragment
) : (Resource<List<SearchItem>>) -> Unit {

    override fun invoke(resource: Resource<List<SearchItem>>) {
        val view = fragment.view
        val viewModel = fragment.viewModel
        val combinedResource = viewModel.combinedSuggestions.value
        // Nothing happens until the fragment has a view and combined suggestions exist. The
        // loading status is bound even when the data is null.
        if (view != null && combinedResource != null) {
            bindLoadingStatus(
                combinedResource,
                view.findViewById<LoadingStatusView>(R.id.search_loading_status_view),
                null
            )
            val suggestions = combinedResource.data
            if (suggestions != null) {
                val binding = fragment.bindingAs<PublicationsHubBinding>()
                // The suggestions list is updated through runAfterLayout on suggestionsView,
                // rather than immediately.
                runAfterLayout(
                    binding.suggestionsView,
                    SearchSuggestionsUpdater(binding.suggestionsView, suggestions)
                )
            }
        }
    }
}
