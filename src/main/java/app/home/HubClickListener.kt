package app.home

import android.view.View
import app.hub.feed.HubFeedAdapter

/**
 * Opens the publication chooser in its default, non-edit mode.
 */
class HubClickListener(val outer: BaseHomeFragment) : View.OnClickListener, HubFeedAdapter.ItemClickListener {
  override public fun onClick(view: View?) {
    return this.outer.launchPublicationChooser(false)
  }

  /** A tap on the home feed's publications block does the same. */
  override fun onItemClicked(view: View) = onClick(view)
}
