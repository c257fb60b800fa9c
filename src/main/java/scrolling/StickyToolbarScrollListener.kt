package scrolling

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the feed's section menu in view: once the menu row (adapter position [MENU_POSITION])
 * has scrolled past the top of the list, the sticky copy under the toolbar is shown and takes the
 * toolbar's shadow; when the row comes back, the copy is hidden and the shadow returns.
 */
class StickyToolbarScrollListener(
    private val toolbar: View,
    private val stickyContainer: View
) : RecyclerView.OnScrollListener() {

    private val toolbarElevation: Float = ViewCompat.getElevation(toolbar)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val menuRow = recyclerView.findViewHolderForAdapterPosition(MENU_POSITION)
        val stuck = if (menuRow != null) {
            menuRow.itemView.top < 0
        } else {
            val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
            first > MENU_POSITION
        }
        if (stuck == (stickyContainer.visibility == View.VISIBLE)) {
            return
        }
        stickyContainer.visibility = if (stuck) View.VISIBLE else View.GONE
        ViewCompat.setElevation(toolbar, if (stuck) 0f else toolbarElevation)
        ViewCompat.setElevation(stickyContainer, if (stuck) toolbarElevation else 0f)
    }

    companion object {
        /** The sticky menu sits at position 2 of the feed. */
        const val MENU_POSITION = 2
    }
}
