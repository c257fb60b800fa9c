package app.home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh on the home screen: loads the library from the server again and reloads the
 * hub; the spinner stops when the hub or the feed has loaded.
 */
class RefreshListener(private val fragment: BaseHomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val viewModel = fragment.viewModel
        viewModel.refreshLibrary()
        viewModel.loadHub()
    }
}
