/*
 * Clears focus from the fragment's search box whenever the list moves vertically. Horizontal-only
 * scrolls are ignored, as is a missing fragment view.
 */
package app.pager

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.view.SearchView

class HeaderScrollListener(
    private val fragment: PublicationsHubFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0)
            fragment.view?.findViewById<SearchView>(R.id.search)?.unfocusIfFocused()
    }
}
