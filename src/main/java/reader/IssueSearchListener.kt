package reader

import androidx.appcompat.widget.SearchView
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView

/**
 * The toolbar's search field: its query goes to both render views (single pages and spreads),
 * whose shown pages highlight the query's words; closing the field clears them.
 */
class IssueSearchListener(val view: NewspaperView) : SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        search(newText ?: "")
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        search(query ?: "")
        view.pageToolbar?.searchView?.clearFocus()
        return true
    }

    override fun onClose(): Boolean {
        search("")
        return false
    }

    private fun search(query: String) {
        val switcher = view.renderViewSwitcher ?: return
        for (i in 0 until switcher.childCount) {
            (switcher.getChildAt(i) as? NewspaperRenderView)?.current?.setSearchQuery(query)
        }
    }
}
