/*
 * Sets the visibility of three search-screen panes from whether results exist. With results, the
 * tab layout and pager show and suggestions hide; without results, suggestions show.
 */
package app.pager

import android.view.View
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter

class SearchTabsVisibilityObserver(
    private val fragment: SearchFragment
) : (Boolean) -> Unit {

    override fun invoke(resultsPresent: Boolean) {
        val viewModel = fragment.viewModel
        val filterState = viewModel.filterState.value
        // Any filter other than All keeps the tabs visible even with no results. A null filter
        // counts as inactive.
        val isActive = when {
            filterState != null && filterState != PublicationsAdapter.Section.All -> true
            else -> false
        }
        fragment.binding.searchResultsTabLayout.visibility =
            if (resultsPresent || isActive) View.VISIBLE else View.GONE
        fragment.binding.viewPager.visibility =
            if (resultsPresent) View.VISIBLE else View.GONE
        fragment.binding.suggestionsView.visibility =
            if (resultsPresent) View.GONE else View.VISIBLE
    }
}
