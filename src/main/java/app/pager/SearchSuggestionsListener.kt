/*
 * Handles search suggestion events for a SearchFragment. Picking a suggestion fills in and submits
 * the search view, reloads when the Articles tab is selected, and records auto-suggest picks in
 * the session cache. Cancelling clears the view model's suggestions.
 */
package app.pager

import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import app.di.AppContainer

class SearchSuggestionsListener(private val owner: SearchFragment) : SearchSuggestionsView.Listener {
    override fun onSuggestionSelected(name: String, fromAutoSuggest: Boolean) {
        owner.binding.searchView.setText(name)
        owner.binding.searchView.submit()

        if (owner.viewModel.selectedTab.value == PublicationsAdapter.Section.Articles) {
            // Posted to the search view's queue, so reload runs only after submit has returned.
            owner.binding.searchView.post(Runnable {
                owner.reload()
            })
        }

        if (fromAutoSuggest) {
            AppContainer.getInstance().sessionCache.onAutoSuggestionSelected()
        }
    }

    override fun onSearchCancelled() {
        owner.viewModel.clearSuggestions()
    }

}
