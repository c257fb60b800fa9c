package app.home

import android.view.View

/**
 * Opens the publication chooser in its default, non-edit mode.
 */
class HubClickListener(val outer: BaseHomeFragment) : View.OnClickListener {
  override public fun onClick(view: View?) {
    return this.outer.launchPublicationChooser(false)
  }
}
