package lists

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Positions of a list's visible rows. */
object RecyclerPositions {

    /** The adapter position of the first visible row, or -1 when none shows (or the layout is not linear). */
    @JvmStatic
    fun getFirstVisiblePosition(recycler: RecyclerView): Int =
        (recycler.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

    /** The adapter position of the last visible row, or -1. */
    @JvmStatic
    fun getLastVisiblePosition(recycler: RecyclerView): Int =
        (recycler.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION

    /**
     * Prepares a list whose rows are rebound in place (My Library's headers): a changed row is
     * redrawn without the change animation's cross-fade.
     */
    @JvmStatic
    fun configure(recycler: RecyclerView) {
        (recycler.itemAnimator as? androidx.recyclerview.widget.SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
