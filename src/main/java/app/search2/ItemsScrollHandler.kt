package app.search2

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

/** Tells a section view, as its list scrolls, when the first cells come into view again. */
class ItemsScrollHandler(private val sectionView: PublicationsSectionView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        sectionView.notifyIfNearStart(recyclerView)
    }
}
