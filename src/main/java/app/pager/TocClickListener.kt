package app.pager

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the hub's first section in view when the list's height changes (a banner or the keyboard
 * comes or goes) while the list is at its top.
 */
class TocClickListener(private val fragment: PublicationsHubFragment, private val recyclerView: RecyclerView) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom - top != oldBottom - oldTop && !recyclerView.canScrollVertically(-1) && fragment.sectionsAdapter != null) {
            recyclerView.scrollToPosition(0)
        }
    }
}
