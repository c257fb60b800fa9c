/*
 * Runs one of four click behaviours, chosen by the action code given at construction, and casts
 * the untyped target to the type that code needs. Code 0 refreshes the home view model, 1
 * collapses a page slider, 2 toggles an expandable panel, and any other code closes a search view.
 * If the target does not match its code, the cast throws ClassCastException.
 */
package app.home

import android.view.View
import app.toolbar.ExpandablePanel
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.view.SearchView

class ActionClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
  override public fun onClick(view: View?) {
    when (action) {
      0 -> {
        (target as PublicationsHomeFragment).viewModel.refresh()
      }
      1 -> {
        (target as PageSliderView).setExpanded(false)
      }
      2 -> {
        val panel = target as ExpandablePanel
        // Visibility 0 is View.VISIBLE, so a shown panel collapses and any other state expands it.
        if (panel.contentView.visibility == 0) {
          panel.collapse()
        } else {
          panel.expand()
        }
      }
      else -> {
        // Closes the search by unfocusing it and clearing its text, then tells the listener if one
        // is set.
        val searchView = target as SearchView
        searchView.unfocusSearch(true)
        searchView.searchEditText.setText("")
        searchView.listener?.onSearchClosed()
      }
    }
  }
}
