/*
 * Toolbar listener that passes view-mode and filter changes from the publications list toolbar to
 * its fragment. Mode and filter changes are ignored while the view model holds a book filter. A
 * selected filter goes to the parent's filter handler when the parent implements
 * BaseHubFragment.FilterListener; otherwise the catalog opens directly.
 */
package app.pager

import app.viewlayout.ViewMode
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

class ListToolbarListener(
    private val fragment: PublicationsListFragment,
    private val toolbarListener: PublicationsToolbar.Listener?
) : PublicationsListToolbar.Listener {
    override fun onModeChanged(mode: ViewMode) {
        if (!fragment.viewModel.isBookFilter()) {
            // The mode is stored on the fragment and applied to the list view, in that order.
            fragment.setViewMode(mode)
            fragment.listView?.setMode(mode)
        }
    }

    override fun onFilterChanged(filter: NewspaperFilter) {
        if (!fragment.viewModel.isBookFilter()) {
            with(fragment.viewModel) {
                // The new filter is stored before searching, so the search runs with the new
                // filter's query.
                searchRepository.filter = filter
                search(searchRepository.filter.query)
            }
        }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        if (fragment.parentFragment != null && fragment.parentFragment is BaseHubFragment.FilterListener) {
            toolbarListener?.openFilter(filter)
        } else {
            // True when a cid or any category is set. For example, a null cid with no categories
            // gives false, so the last openCatalog argument becomes true.
            val isSetFilterInArguments = filter.cid != null || !filter.categories.isEmpty()
            fragment.pageController.openCatalog(
                fragment.routerFragment,
                false,
                filter,
                !isSetFilterInArguments)
        }
    }
}
