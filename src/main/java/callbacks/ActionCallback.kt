package callbacks

import app.home.HomeFragment

/**
 * Run by the home feed adapter when a page of the feed has loaded: the pull-to-refresh spinner
 * stops. kind is the callback's action number (1 for this one).
 */
class ActionCallback(private val fragment: HomeFragment, val kind: Int) : Runnable {
    override fun run() {
        fragment.swipeRefreshLayout?.isRefreshing = false
    }
}
