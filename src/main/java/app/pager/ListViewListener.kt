/*
 * Handles the list's load-more request. For a book filter it uses the stored next-page token once.
 * Otherwise it asks the paginator for the next page of the current service and query.
 */
package app.pager

import com.evsanor.pressreader.android.publications.view.PublicationsListView

class ListViewListener(private val fragment: PublicationsListFragment) : PublicationsListView.Listener {
    override fun onLoadMore(view: PublicationsListView) {
        if (fragment.viewModel.isBookFilter) {
            val s = fragment.viewModel.nextPageToken
            if (s != null) {
                fragment.viewModel.searchBooks(s)
                // The token is cleared so that a repeated load-more call cannot request the same
                // page until a new token is stored.
                fragment.viewModel.nextPageToken = null

                return
            }
        }

        // A book filter with no token falls through to this paginator path.
        if (fragment.viewModel.hasSearchContent()) {
            val serviceAndQuery = fragment.viewModel.serviceAndQuery
            if (serviceAndQuery != null) {
                fragment.viewModel.paginator.loadNext(serviceAndQuery)
            }
        }
    }
}
