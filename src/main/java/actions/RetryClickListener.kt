package actions

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.BaseHomeFragment

/**
 * The home status view's retry button and its pull-to-refresh (`app.home.RefreshListener`): loads
 * the library from the server again and reloads the hub; the spinner stops when the hub or the feed
 * has loaded. kind is the listener's action number (1 for the retry button).
 */
class RetryClickListener(private val fragment: BaseHomeFragment, val kind: Int = 0) : View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onClick(view: View?) = onRefresh()

    override fun onRefresh() {
        val viewModel = fragment.viewModel
        viewModel.refreshLibrary()
        viewModel.loadHub()
    }
}
