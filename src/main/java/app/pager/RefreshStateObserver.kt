/*
 * Mirrors the refreshing flag on the swipe layout. Once refreshing stops, it reapplies the filter
 * arguments with the localized magazines and newspapers labels.
 */
package app.pager

import com.evsanor.kwongwah.android.R

class RefreshStateObserver(private val fragment: PublicationsHubFragment) :
    (Boolean) -> Unit {
    override fun invoke(isRefreshing: Boolean) {
        fragment.swipeRefreshLayout?.isRefreshing = isRefreshing
        if (!isRefreshing) {
            fragment.viewModel.processFilterArgs(
                fragment.args,
                fragment.safeContext.getString(R.string.magazines),
                fragment.safeContext.getString(R.string.newspapers)
            )
        }
    }
}
