/*
 * Runnable that performs one deferred action on a view chosen by kind: 0 reloads a page slider, 1
 * dismisses a search autocomplete drop-down, and anything else hides a search view's keyboard.
 */
package app.pageslider

import android.view.View
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.search.SearchAutoComplete
import com.evsanor.pressreader.android.view.SearchView

class ViewRunnable(val view: View, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val s = view as PageSliderView
                s.reload()
            }
            1 -> SearchAutoComplete.dismissDropDown(view as SearchAutoComplete)
            else -> {
                val sv = view as SearchView
                sv.hideKeyboard()
            }
        }
    }
}
