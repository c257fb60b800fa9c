/*
 * On a swipe-to-refresh gesture, has the hub fragment's view model observe session updates.
 */
package app.pager

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(
    private val fragment: PublicationsHubFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() = with(fragment) {
        viewModel.observeSessionUpdates()
    }
}
