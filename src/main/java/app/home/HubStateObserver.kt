/*
 * Reacts to hub feed resources for a HomeFragment. It always stops the swipe-refresh spinner, then
 * updates the status view. On success it pushes the feed into the adapter, redrawing either just
 * the header or the whole list.
 */
package app.home

import app.feed.HubFeed
import app.hub.feed.HubFeedAdapter
import app.ui2.Resource
import app.ui2.ResourceStates
import app.widgets.StatusViewBinder
import com.evsanor.pressreader.android.view.LoadingStatusView
import androidx.lifecycle.Observer

class HubStateObserver(private val fragment: HomeFragment) : Observer<Any?> {
  override fun onChanged(t: Any?) {
    val resource = t as Resource<*>?
    fragment.swipeRefreshLayout?.isRefreshing = false
    // A null resource only stops the refresh spinner.
    if (resource != null) {
      val statusView: LoadingStatusView? = fragment.loadingStatusView
      if (statusView != null) {
        // The feed counts as empty only when it is present and its newspapers, recommendations and
        // sections are all empty. A null feed or a null newspapers list is not empty.
        val feed = resource.data as HubFeed?
        val isEmpty: Boolean = feed != null &&
            feed.newspapers?.isEmpty() == true &&
            feed.recommendations.isEmpty() &&
            feed.sections.isEmpty()
        // Only success with an empty feed shows the empty state. Every other case, including
        // success with content, goes to StatusViewBinder.
        if (resource is Resource.Success<*> && isEmpty) {
          statusView.showEmptyState(null)
        } else {
          StatusViewBinder.bind(resource, statusView, null)
        }
      }
      if (ResourceStates.isSuccessful(resource)) {
        val adapter: HubFeedAdapter? = fragment.adapter
        if (adapter != null) {
          var feed = resource.data as HubFeed?
          if (feed == null) {
            // A successful resource without data is treated as HubFeed.EMPTY.
            feed = HubFeed.EMPTY
          }
          // An equal feed skips the update. With partialUpdate, the adapter's feed is updated and
          // only the header row is redrawn. Otherwise the items are cleared and rebuilt, and the
          // whole list is redrawn.
          if (feed != adapter.feed) {
            if (adapter.partialUpdate) {
              adapter.feed.update(feed)
              adapter.notifyItemChanged(adapter.headerPosition)
            } else {
              adapter.feed.update(feed)
              adapter.items.clear()
              adapter.buildItems()
              adapter.notifyDataSetChanged()
            }
          }
        }
      }
    }
  }
}
